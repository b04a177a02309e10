package com.oppo.store.web.delegate

import android.view.ViewGroup
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.usercenter.AccountInfo
import com.heytap.store.usercenter.IStoreUserService
import com.heytap.store.usercenter.LoginCallBack
import com.oppo.store.web.WebBrowserFragment
import com.oppo.store.web.browser.databinding.FragmentWebBrowserBinding
import com.oppo.store.web.helper.CookieHelper
import com.oppo.store.web.jsbridge.javacalljs.JavaCallJs
import com.oppo.store.web.viewmodel.WebViewBrowserViewModel
import org.json.JSONObject

/** Loading pages (signing in first when the page needs it) and the back and close keys. */
class WebViewDelegate(fragment: WebBrowserFragment, binding: FragmentWebBrowserBinding?, viewModel: WebViewBrowserViewModel?,
                      private val cookieHelper: CookieHelper) : Delegate(fragment, binding, viewModel) {

    private val webView get() = fragment.delegateManager?.webViewSettingDelegate?.webView

    /** A page that needs the user (isNeedLogin) loads after the login; a refused login closes the browser. */
    fun checkLoginBeforeLoadUrl(url: String?, headers: Map<String, String>?) {
        if (url.isNullOrEmpty()) return
        val service = HTAliasRouter.getInstance().getService(IStoreUserService::class.java)
        if (!fragment.isNeedLogin || service == null) {
            loadUrlByWebView(url, headers)
            return
        }
        service.isLogin(true, object : LoginCallBack {
            override fun loginSuccess(account: AccountInfo) = loadUrlByWebView(url, headers)
            override fun loginFailed() {
                if (isAdded()) activity.finish()
            }
        })
    }

    fun loadUrlByWebView(url: String, headers: Map<String, String>?) {
        val view = webView ?: return
        cookieHelper.setCookie(url)
        if (headers.isNullOrEmpty()) view.loadUrl(url) else view.loadUrl(url, headers)
    }

    /** Back goes through the page's history first; with none left the browser closes. Always handled (true). */
    fun notifyJsBackEvent(): Boolean {
        JavaCallJs.newInstance(webView, "'onBackPressed'").call(true, JSONObject(), "0")
        return nativeHandleBackEvent()
    }

    fun nativeHandleBackEvent(): Boolean {
        val view = webView
        if (view != null && view.canGoBack()) {
            view.goBack()
        } else {
            nativeHandleCloseEvent()
        }
        return true
    }

    fun nativeHandleCloseEvent() {
        if (isAdded()) activity.finish()
    }

    /** The close item: the page hears it, then the browser closes. */
    fun notifyJsCloseEvent() {
        JavaCallJs.newInstance(webView, "'onClose'").call(true, JSONObject(), "0")
        nativeHandleCloseEvent()
    }

    fun destroy() {
        val view = webView ?: return
        // a WebView kept for another page (webRef) stays alive
        if (fragment.webRef?.get() === view) return
        (view.parent as? ViewGroup)?.removeView(view)
        view.stopLoading()
        view.destroy()
    }
}
