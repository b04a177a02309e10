package com.platform.usercenter.push

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.platform.usercenter.newcommon.util.NotificationHelper
import com.platform.usercenter.push.api.IPushProvider

/** The member push module: push messages arrive on the app's notification channel. */
@Route(path = "/push/provider")
class PushProviderImpl : IPushProvider {
    override fun init(context: Context) {}

    override fun initPush(context: Context) {
        NotificationHelper.get(context)
    }
}
