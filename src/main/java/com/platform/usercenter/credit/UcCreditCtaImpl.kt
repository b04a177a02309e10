package com.platform.usercenter.credit

import com.alibaba.android.arouter.launcher.ARouter
import com.platform.usercenter.api.iprovider.IPublicCtaProvider
import com.platform.usercenter.credits.UcCreditCtaDispatcher

/** Tells the credits SDK whether the user has consented (full or basic). */
class UcCreditCtaImpl : UcCreditCtaDispatcher {
    override fun isCtaPass(): Boolean =
        (ARouter.getInstance().build("/cta/provider").navigation() as IPublicCtaProvider).isPassCta()
}
