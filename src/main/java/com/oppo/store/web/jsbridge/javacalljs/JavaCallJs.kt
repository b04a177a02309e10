package com.oppo.store.web.jsbridge.javacalljs

import android.webkit.WebView
import android.os.Looper
import org.json.JSONObject

/**
 * A call from the app to a page's function: [function] is a JavaScript expression naming it (a quoted
 * name such as "'postEvent'", or a callback name the page handed over); the page gets
 * {code, success, data}.
 */
class JavaCallJs private constructor(private val webView: WebView?, private val function: String) {

    fun call(success: Boolean, data: Any?, code: String) {
        val result = JSONObject().put("code", code.toIntOrNull() ?: code).put("success", success).put("data", data ?: JSONObject.NULL)
        evaluate(webView, function, result)
    }

    companion object {
        @JvmStatic
        fun newInstance(webView: WebView?, function: String) = JavaCallJs(webView, function)

        /** Runs window[function](result) in the page, when the page defines it. */
        fun evaluate(webView: WebView?, function: String, result: JSONObject) {
            val view = webView ?: return
            val script = "window[$function] && window[$function]($result)"
            if (Looper.myLooper() == Looper.getMainLooper()) view.evaluateJavascript(script, null)
            else view.post { view.evaluateJavascript(script, null) }
        }
    }
}
