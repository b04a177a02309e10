/*
 * Gives each IWebClient callback here a default that does nothing, so a subclass overrides only
 * the hooks it needs. Error and page events are ignored, no request is intercepted and no URL load
 * is overridden.
 */
package com.platform.usercenter.shop.utils

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceResponse
import android.webkit.WebView

import com.oppo.store.web.component.service.IWebClient

/**
 * 自定义WebClient,所有回调都提供了空实现
 *
 */
abstract class WebResourceInterceptor : IWebClient {
    override fun onReceivedError(
        webView: WebView?,
        errorCode: Int?,
        description: String?,
        failingUrl: String?
    ) {
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
    }

    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        // A null result supplies no replacement response for the request.
        return null
    }

    override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
        // Returning false means this client takes no action on the URL itself.
        return false
    }

    override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {

    }

    override fun onPageFinished(webView: WebView?, url: String?) {

    }

    override fun onPageCommitVisible(webView: WebView?, url: String?) {

    }
}
