/*
 * Holds shared keys and fixed values for the member shop, and derives a version code string from
 * the app version that a provider fetched by route supplies.
 */
package com.platform.usercenter.shop.common.util

import com.plateform.usercenter.api.provider.ICommonExtProvider
import com.platform.usercenter.tools.os.UCRuntimeEnvironment
import com.alibaba.android.arouter.launcher.ARouter

class MemberConstant {
    companion object {
        const val TAB_NAME = "TAB_NAME"
        const val OMS_ID = "OMS_ID"
        const val TAB_ID = "TAB_ID"

        /**
         * Looks up the provider by route on every call; the cast throws if navigation returns null
         * or another type.
         */
        private fun getAppVersionString(): String = (ARouter.getInstance()
            .build("/CommonBusiness/CommonExtProvider")
            .navigation() as ICommonExtProvider).appVersion.toString()

        /**
         * 在版本号的前一位（以1开头时为前两位）之后插入一个0
         */
        fun getApkVersionCode(): String {
            val appVersionString = getAppVersionString()
            // Version 12345 gives 12 + 0 + 345 = 120345, and 9876 gives 9 + 0 + 876 = 90876. A
            // one-character string starting with 1, or an empty string, makes substring throw.
            return if (appVersionString.startsWith("1")) {
                appVersionString.substring(0, 2) + "0" + appVersionString.subSequence(
                    2,
                    appVersionString.length
                )
            } else {
                appVersionString.substring(0, 1) + "0" + appVersionString.subSequence(
                    1,
                    appVersionString.length
                )
            }
        }

        /**
         * 当前当前包的渠道
         */
        val appChannel: String = if (UCRuntimeEnvironment.isRed)
            "myoneplus" else "myoppo"

        /**
         * Fixed source type value, stored as a string rather than a number.
         */
        val appSourceType: String = "507"

        /**
         * 门店服务印象页面缓存状态
         */
        val STORE_RECOMMEND_STATUS = "storeRecommendStatus"
    }
}
