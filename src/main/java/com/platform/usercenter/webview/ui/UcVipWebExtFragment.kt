package com.platform.usercenter.webview.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.heytap.webpro.core.WebProRouter
import com.heytap.webpro.jsapi.IJsApiFragment
import com.heytap.webpro.jsapi.JsApiBridge
import com.platform.usercenter.webview.executor.ShareExecutor
import com.platform.usercenter.webview.executor.ShareInfoExecutor

/** A member web page: a web view on the link it is given, with the JS APIs of the member pages. */
open class UcVipWebExtFragment : Fragment(), IJsApiFragment {
    /** The page's link. */
    val url: String get() = arguments?.getString(WebProRouter.KEY_URL) ?: ""

    /** The page's title, once it has one. */
    var titleText: String = ""
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
            webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView, title: String?) {
                    titleText = title ?: ""
                }
            }
            val executors = mapOf("share" to ShareExecutor(), "getShareInfo" to ShareInfoExecutor())
            addJavascriptInterface(JsApiBridge(this@UcVipWebExtFragment, this, executors), JsApiBridge.NAME)
            arguments?.getString(WebProRouter.KEY_URL)?.let { loadUrl(it) }
        }
}
