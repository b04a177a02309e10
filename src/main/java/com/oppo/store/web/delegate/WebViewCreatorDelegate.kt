package com.oppo.store.web.delegate

import android.app.Activity
import android.content.MutableContextWrapper
import com.oppo.store.web.component.service.IWebChromeClient
import com.oppo.store.web.component.service.IWebClient
import com.oppo.store.web.widget.ScrollInterceptWebView
import java.lang.ref.SoftReference

/**
 * Makes the browser's WebView on its activity (or takes over a cached one, moved onto the new activity
 * when it was made on a [MutableContextWrapper]) and keeps the
 * outside listeners ([IWebClient], [IWebChromeClient]) that hear its page events.
 */
class WebViewCreatorDelegate {
    var tempIWebClient: IWebClient? = null
    var tempIWebChromeClient: IWebChromeClient? = null
    private var webView: ScrollInterceptWebView? = null

    fun createWebView(activity: Activity, webRef: SoftReference<ScrollInterceptWebView>?) {
        val cached = webRef?.get()
        webView = if (cached != null) {
            (cached.context as? MutableContextWrapper)?.baseContext = activity
            cached
        } else {
            ScrollInterceptWebView(activity)
        }
    }

    fun getWebView(): ScrollInterceptWebView? = webView
}
