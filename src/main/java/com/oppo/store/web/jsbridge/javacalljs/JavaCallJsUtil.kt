package com.oppo.store.web.jsbridge.javacalljs

import android.webkit.WebView
import com.heytap.store.base.core.http.GlobalParams
import org.json.JSONObject

/** The events the browser sends to its page. */
object JavaCallJsUtil {
    /** The share button was pressed. */
    fun navShare(status: String, webView: WebView?) =
        JavaCallJs.newInstance(webView, "'navShare'").call(true, JSONObject().put("status", status), "0")

    /** The half-screen panel is closing. */
    fun onCloseHalfScreen(webView: WebView?) = JavaCallJs.newInstance(webView, "'onCloseHalfScreen'").call(true, JSONObject(), "0")

    /** The app's version, for pages that show or check it. */
    fun setVersionValue(webView: WebView?) =
        JavaCallJs.newInstance(webView, "'setVersionValue'").call(true, JSONObject().put("version", GlobalParams.APK_VERSION), "0")

    /** The native navigation bar replaced the page's (true) or gave way to it (false). */
    fun onNavStyleChange(isShowNavigation: Boolean, webView: WebView?) =
        JavaCallJs.newInstance(webView, "'onNavStyleChange'").call(true, JSONObject().put("isShowNavigation", isShowNavigation), "0")

    /** The user tapped outside the page's alert. */
    fun notifyCloseAlert(webView: WebView?) = JavaCallJs.newInstance(webView, "'closeAlert'").call(true, JSONObject(), "0")
}
