package com.heytap.store.base.core.util.deeplink

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.heytap.store.base.core.util.deeplink.interceptor.IInterceptor
import com.heytap.store.base.core.util.deeplink.navigationcallback.NavigationCallback

/**
 * Opens a shop link: web pages in the shop's browser (or its half-screen panel), other links with the app that handles them.
 */
object DeeplinkHelper {
    private const val WEB_BROWSER = "com.oppo.store.web.WebBrowserActivity"
    private const val PANEL_BROWSER = "com.oppo.store.web.TransparentWebBrowserActivity"

    @JvmStatic
    @JvmOverloads
    fun navigation(activity: Activity, url: String?, extra: Bundle? = null, callback: NavigationCallback? = null) {
        if (TextUtils.isEmpty(url)) return
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // a page that asks for a panel (c_launch_type, c_web_container_size/height) opens in the half-screen browser
        val panel = uri.isHierarchical && listOf("c_launch_type", "c_web_container_size", "c_web_container_height").any { uri.getQueryParameter(it) != null }
        if (uri.scheme == "http" || uri.scheme == "https") intent.setClassName(activity, if (panel) PANEL_BROWSER else WEB_BROWSER)
        extra?.let { intent.putExtras(it) }
        val interpreter = DeepLinkInterpreter(url)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            callback?.onUnArrival(interpreter, e.message)
            return
        }
        callback?.onArrival(interpreter)
    }

    /** Opens [url] once [interceptor] lets it (a [com.heytap.store.base.core.util.deeplink.interceptor.LoginInterceptor] after sign-in). */
    fun navigation(activity: Activity, url: String?, interceptor: IInterceptor?, bundle: Bundle? = null, callback: NavigationCallback? = null) {
        if (interceptor == null) return navigation(activity, url, bundle, callback)
        interceptor.intercept(activity, url, { navigation(activity, url, bundle, callback) }, { callback?.onInterrupt(DeepLinkInterpreter(url)) })
    }
}
