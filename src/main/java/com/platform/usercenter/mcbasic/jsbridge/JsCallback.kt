package com.platform.usercenter.mcbasic.jsbridge

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import org.json.JSONObject

/** A web page's callback for one bridge call: the page's function that takes the result. */
class JsCallback(private val webView: WebView, private val callbackName: String) {

    fun invoke(result: JSONObject) {
        val script = "javascript:$callbackName($result)"
        Handler(Looper.getMainLooper()).post { webView.evaluateJavascript(script, null) }
    }

    companion object {
        /** Hands code, data and message to the page as {code, data, msg}. */
        @JvmStatic
        fun invokeJsCallback(callback: JsCallback?, code: Int, data: JSONObject?, message: String?) {
            callback?.invoke(JSONObject().put("code", code).put("data", data ?: JSONObject()).put("msg", message ?: ""))
        }
    }
}
