package com.heytap.store.base.core.util.app

import com.heytap.store.base.core.util.SpUtil

/** How the shop is hosted: here it runs inside the member app, as its SDK. */
class AppConfig private constructor() {
    var sdkEnv: Boolean = true

    /** Whether the host wants the shop's own permission tips shown. */
    var isNeedPermissionTips: Boolean = true

    /** The cart page the shop's buttons open. */
    var cartUrl: String = "https://store.example/cn/app/cart/index"

    /** True while the tips are wanted and have not been shown yet ("key_sdk_permission_show"). */
    val isNeedShowPermissionTips: Boolean
        get() = sdkEnv && isNeedPermissionTips && !SpUtil.getBoolean("key_sdk_permission_show", false)

    /** The tips the pull-to-refresh header turns through, as the host sets them; empty keeps the header's own. */
    var refreshTextList: MutableList<String> = ArrayList()

    /** Whether the shop's statistics carry the host's common properties, and report through the shop's own SDK. */
    @JvmField var isSensorCommonProperty: Boolean = false
    @JvmField var isSensorSDKReport: Boolean = true

    /** The user's personalised-recommendation switch, sent with every request. */
    fun setIsOpenRecommendSwitch(open: Boolean) {
        com.heytap.store.base.core.http.GlobalParams.personalized = if (open) 1 else 0
    }

    companion object {
        private val INSTANCE = AppConfig()

        @JvmStatic
        fun getInstance(): AppConfig = INSTANCE
    }
}
