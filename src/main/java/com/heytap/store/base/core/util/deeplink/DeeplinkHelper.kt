package com.heytap.store.base.core.util.deeplink

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.heytap.store.base.core.util.deeplink.navigationcallback.NavigationCallback

/**
 * Opens a shop link: web pages in the shop's browser, other links with the app that handles them.
 */
object DeeplinkHelper {
    private const val WEB_BROWSER = "com.oppo.store.web.WebBrowserActivity"

    @JvmStatic
    @JvmOverloads
    fun navigation(activity: Activity, url: String?, extra: Bundle? = null, callback: NavigationCallback? = null) {
        if (TextUtils.isEmpty(url)) return
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (uri.scheme == "http" || uri.scheme == "https") intent.setClassName(activity, WEB_BROWSER)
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
}
