package com.platform.usercenter.init

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.platform.usercenter.DiffInit
import com.platform.usercenter.UcCommonInit
import com.platform.usercenter.api.iprovider.IPublicCtaProvider

/** The page callback of the uninstallable edition: push and log collection start once consent is given. */
class UcUninstallActivityLifeCycleCallback(diffInit: DiffInit) : UCActivityLifeCycleCallback(diffInit) {
    override fun initUninstallForeground(context: Context) {
        if ((ARouter.getInstance().build("/cta/provider").navigation() as IPublicCtaProvider).isPassCta()) {
            UcCommonInit.initUninstallIfPassCta(context)
        }
    }
}
