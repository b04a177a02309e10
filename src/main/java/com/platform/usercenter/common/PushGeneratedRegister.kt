package com.platform.usercenter.common

import com.platform.usercenter.newcommon.util.NotificationHelper
import com.platform.usercenter.mctools.McBaseApp

/** The common push handlers: member messages are shown on the app's notification channel. */
object PushGeneratedRegister {
    @JvmStatic
    fun init() {
        NotificationHelper.get(McBaseApp.getContext())
    }
}
