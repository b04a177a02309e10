package com.heytap.store.base.core.util.deeplink

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.heytap.store.base.core.util.deeplink.interceptor.IInterceptor
import com.heytap.store.base.core.util.deeplink.navigationcallback.NavigationCallback
import com.heytap.store.platform.htrouter.facade.Postcard
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter

/**
 * Opens a shop link: web pages in the shop's browser (or its half-screen panel), other links with the app that handles them.
 */
object DeeplinkHelper {
    private const val WEB_BROWSER = "com.oppo.store.web.WebBrowserActivity"
    private const val PANEL_BROWSER = "com.oppo.store.web.TransparentWebBrowserActivity"

    /** Asked about a link into the app that has no page, before the router's degrade service: true when it took the link. */
    interface RnGlobalInterceptorListener {
        fun onInterceptor(contextParma: Context, postcard: Postcard): Boolean
    }

    private var rnGlobalInterceptorListener: RnGlobalInterceptorListener? = null

    @JvmStatic
    fun setOnRnGlobalInterceptorListener(listener: RnGlobalInterceptorListener?) {
        rnGlobalInterceptorListener = listener
    }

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
        // a link into the app passes the router's interceptors; one that no page takes falls back to the listener, else the degrade service
        val postcard = if (intent.component == null) Postcard(uri.path ?: url!!, uri).also { it.context = activity } else null
        if (postcard != null && HTAliasRouter.instance.intercept(postcard)) return callback?.onInterrupt(interpreter) ?: Unit
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            if (postcard != null && rnGlobalInterceptorListener?.onInterceptor(activity, postcard) == true) return callback?.onArrival(interpreter) ?: Unit
            if (postcard != null) HTAliasRouter.instance.onLost(activity, postcard)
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
