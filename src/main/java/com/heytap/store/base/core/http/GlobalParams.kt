package com.heytap.store.base.core.http

import android.os.Build
import com.heytap.store.base.BuildConfig
import com.heytap.store.base.core.state.UrlConfig
import com.heytap.store.platform.tools.ContextGetterUtils
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Parameters sent with every request to the shop's API hosts (see [com.heytap.store.http.paramencipt.ParamsPack]).
 */
object GlobalParams {
    /** Source type of the shop running inside another app. */
    private const val SDK_SOURCE_TYPE = "2"
    private const val COMMUNITY_PACKAGE = "com.oppo.community"

    @JvmField var APP_ID: String = ""
    @JvmField var APP_CHANNEL: String = ""
    @JvmField val BRAND: String = Build.BRAND ?: ""
    @JvmField var APK_VERSION: String = BuildConfig.VERSION_CODE.toString()

    /** 1 when the user allows personalised recommendations. */
    @JvmField var personalized: Int = 1

    @JvmStatic
    fun getRealSourceType(): String = SDK_SOURCE_TYPE

    @JvmStatic
    fun getAppName(): String = runCatching {
        val app = ContextGetterUtils.getApp()
        app.applicationInfo.loadLabel(app.packageManager).toString()
    }.getOrDefault("")

    @JvmStatic
    fun isCommunityAPP(): Boolean = runCatching { ContextGetterUtils.getApp().packageName == COMMUNITY_PACKAGE }.getOrDefault(false)

    /** True for a URL on the shop's API host, which takes the global parameters. */
    @JvmStatic
    fun isAddGlobalUrl(url: String?): Boolean {
        val host = url?.toHttpUrlOrNull()?.host ?: return false
        return host == UrlConfig.ENV.serverApiHost.toHttpUrlOrNull()?.host
    }
}
