/*
 * Declares the page-level WebView callbacks a browser component delegates: page lifecycle, SSL and
 * load errors, resource interception and URL overriding. Parameters are nullable, so
 * implementations must handle absent views, URLs and handlers.
 */
package com.oppo.store.web.component.service

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

interface IWebClient {

    fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?)

    fun onPageCommitVisible(view: WebView?, url: String?)

    fun onPageFinished(view: WebView?, url: String?)

    /**
     * An implementation decides the load's fate through the handler, either proceeding or
     * cancelling.
     */
    fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?)

    fun onReceivedError(webView: WebView?, errorCode: Int?, description: String?, failingUrl: String?)

    /**
     * A null result lets the WebView fetch the resource itself; the overload below receives only
     * the URL string.
     */
    fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse?

    fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse?

    fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean

}
