package com.oppo.store.web

import android.webkit.WebView
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.usercenter.AccountInfo
import com.heytap.store.usercenter.IStoreUserService
import com.heytap.store.usercenter.LoginCallBack
import com.oppo.store.web.jsbridge.javacalljs.JavaCallJs
import org.json.JSONObject

/**
 * Keeps a page in step with the app: signs in when the page asks and reloads or notifies it after a
 * login, and passes the app's events (points, client events) to it.
 */
class WebViewNavigationMaintainer(private val host: IJavaCallJsInterface, private val webView: WebView) {

    /** What the browser does when the login state changes. */
    interface IJavaCallJsInterface {
        /** Load the page again. */
        fun onReloadH5()

        /** Load [url] again, now signed in. */
        fun onResLoginNotifyH5(url: String?)

        /** The user signed in (cookies and statistics follow). */
        fun onLoginSuccess()
    }

    /** After a login elsewhere in the app: a page that needed it loads again signed in, others reload. */
    fun handleLoginResult(url: String?, isNeedOpenByNewBrowser: Boolean, isNeedLogin: Boolean) {
        host.onLoginSuccess()
        if (isNeedLogin || isNeedOpenByNewBrowser) host.onResLoginNotifyH5(url) else host.onReloadH5()
    }

    /** The page asks to sign in: the answer carries the login state and, with [isNeedHeader], the token. */
    fun doLogin(javaCallJs: JavaCallJs?, isNeedHeader: Boolean) {
        val service = HTAliasRouter.getInstance().getService(IStoreUserService::class.java)
        if (service == null) {
            javaCallJs?.call(false, JSONObject().put("isLogin", false), "1")
            return
        }
        service.isLogin(true, object : LoginCallBack {
            override fun loginSuccess(account: AccountInfo) {
                host.onLoginSuccess()
                val result = JSONObject().put("isLogin", true)
                if (isNeedHeader) result.put("token", account.token)
                javaCallJs?.call(true, result, "0")
            }

            override fun loginFailed() {
                javaCallJs?.call(false, JSONObject().put("isLogin", false), "1")
            }
        })
    }

    fun updataScore(version: String?) =
        JavaCallJs.newInstance(webView, "'updateScore'").call(true, JSONObject().put("version", version ?: ""), "0")

    /** Points changed (e.g. back from settings): the page refreshes them for its address. */
    fun setIntegralValue(currentUrl: String, receivedUrl: String) =
        JavaCallJs.newInstance(webView, "'setIntegralValue'").call(true, JSONObject().put("url", currentUrl.ifEmpty { receivedUrl }), "0")

    fun notifyClientEventValue(value: String) =
        JavaCallJs.newInstance(webView, "'notifyClientEvent'").call(true, JSONObject().put("value", value), "0")
}
