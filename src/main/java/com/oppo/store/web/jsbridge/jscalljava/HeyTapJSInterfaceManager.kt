package com.oppo.store.web.jsbridge.jscalljava

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.oppo.store.web.WebBrowserFragment
import com.oppo.store.web.jsbridge.javacalljs.JavaCallJs
import com.oppo.store.web.jsbridge.jscalljava2.NativeMethodInjectHelper
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import org.json.JSONObject

/**
 * The store's bridge in a page: the page calls `window.HeyTapJSInterface.invoke(method, json, callback)`,
 * the manager runs the [JSBridgeInterface] method of that name on its bridge objects
 * ([HeyTapBusinessJSInterface]) and answers through [invokeJavaScriptCallback]: the page's
 * `window[callback]({code, msg, data})`, code 0 for success.
 */
class HeyTapJSInterfaceManager(webView: WebView, fragment: WebBrowserFragment?) {
    private val webViewRef = WeakReference(webView)
    private val fragmentRef = WeakReference(fragment)
    private val methods = HashMap<String, Pair<Any, Method>>()

    init {
        register(HeyTapBusinessJSInterface(this))
    }

    /** Adds a bridge object's [JSBridgeInterface] methods. */
    fun register(bridge: Any) {
        bridge.javaClass.methods.filter { it.isAnnotationPresent(JSBridgeInterface::class.java) }
            .forEach { methods[it.name] = bridge to it }
    }

    fun getWebView(): WebView? = webViewRef.get()

    fun getWebFragment(): WebBrowserFragment? = fragmentRef.get()

    fun isHaveBridgeMethod(name: String?): Boolean = name != null && (methods.containsKey(name) || NativeMethodInjectHelper.getInstance().has(name))

    /** The page's call: runs [method] with [data] (a JSON object), answering [callback]. */
    @JavascriptInterface
    fun invoke(method: String?, data: String?, callback: String?) {
        val target = methods[method]
        val commands = NativeMethodInjectHelper.getInstance()
        if (target == null && !commands.has(method)) {
            invokeJavaScriptCallback(callback, 1, "no bridge method $method")
            return
        }
        val json = runCatching { JSONObject(if (data.isNullOrEmpty()) "{}" else data) }.getOrElse { JSONObject() }
        val webView = getWebView() ?: return
        webView.post {
            try {
                if (target != null) target.second.invoke(target.first, json, callback)
                else commands.call(method, webView, json, JavaCallJs.newInstance(webView, JSONObject.quote(callback ?: "")))
            } catch (e: Exception) {
                invokeJavaScriptCallback(callback, 1, (e.cause ?: e).message)
            }
        }
    }

    @JvmOverloads
    fun invokeJavaScriptCallback(callback: String?, code: Int, msg: String?, data: JSONObject? = null) {
        if (callback.isNullOrEmpty()) return
        val result = JSONObject().put("code", code).put("msg", msg ?: "").put("data", data ?: JSONObject.NULL)
        JavaCallJs.evaluate(getWebView(), JSONObject.quote(callback), result)
    }

    companion object {
        /** The name the bridge has in pages. */
        const val NAME = "HeyTapJSInterface"
    }
}
