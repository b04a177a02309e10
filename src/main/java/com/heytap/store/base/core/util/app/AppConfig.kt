package com.heytap.store.base.core.util.app

import com.heytap.store.base.core.util.SpUtil

/** How the shop is hosted: here it runs inside the member app, as its SDK. */
class AppConfig private constructor() {
    var sdkEnv: Boolean = true

    /** Whether the host wants the shop's own permission tips shown. */
    var isNeedPermissionTips: Boolean = true

    /** True while the tips are wanted and have not been shown yet ("key_sdk_permission_show"). */
    val isNeedShowPermissionTips: Boolean
        get() = sdkEnv && isNeedPermissionTips && !SpUtil.getBoolean("key_sdk_permission_show", false)

    companion object {
        private val INSTANCE = AppConfig()

        @JvmStatic
        fun getInstance(): AppConfig = INSTANCE
    }
}
