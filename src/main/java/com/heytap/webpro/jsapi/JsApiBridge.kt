package com.heytap.webpro.jsapi

import android.webkit.JavascriptInterface
import android.webkit.WebView
import org.json.JSONObject

/**
 * The web SDK's bridge in a page: the page calls `window.HeytapJsApi.invoke(method, json, callback)`, the
 * executor of that method runs on the main thread and answers the page's `window[callback]({code, msg, data})`,
 * code 0 for success.
 */
class JsApiBridge(private val fragment: IJsApiFragment, private val webView: WebView,
                  private val executors: Map<String, BaseJsApiExecutor>) {

    @JavascriptInterface
    fun invoke(method: String?, data: String?, callback: String?) {
        val answer = PageCallback(webView, callback)
        val executor = executors[method] ?: return answer.fail(NOT_SUPPORTED, "no js api $method")
        val arguments = runCatching { JSONObject(if (data.isNullOrEmpty()) "{}" else data) }.getOrElse { JSONObject() }
        webView.post { executor.handleJsApi(fragment, JsApiObject(arguments), answer) }
    }

    private class PageCallback(private val webView: WebView, private val callback: String?) : IJsApiCallback {
        override fun invoke(code: Any, message: String, obj: JSONObject) {
            if (callback.isNullOrEmpty()) return
            val result = JSONObject().put("code", code).put("msg", message).put("data", obj)
            webView.post { webView.evaluateJavascript("window[${JSONObject.quote(callback)}]($result)", null) }
        }

        override fun fail(code: Any, message: String) = invoke(code, message, JSONObject())

        override fun success(obj: JSONObject) = invoke(0, "success", obj)
    }

    companion object {
        /** The name the bridge has in pages. */
        const val NAME = "HeytapJsApi"
        const val NOT_SUPPORTED = 404
    }
}
