/*
 * Declares the chrome-level WebView callbacks a browser component forwards to a handler: title,
 * icon, new windows, load progress, console output and fullscreen custom views. Every parameter is
 * nullable, so implementers must tolerate missing values.
 */
package com.oppo.store.web.component.service

import android.graphics.Bitmap
import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView

interface IWebChromeClient {

    fun onReceivedTitle(webView: WebView?, title: String?)

    fun onReceivedIcon(webView: WebView?, icon: Bitmap?)

    /**
     * The Boolean result follows WebChromeClient's convention, where true means the implementer
     * takes responsibility for resultMsg and the new window.
     */
    fun onCreateWindow(webView: WebView?, isDialog: Boolean?, isUserGesture: Boolean?, resultMsg: Message?): Boolean

    fun onProgressChanged(webView: WebView?, newProgress: Int?)

    fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean

    /**
     * Pairs with onHideCustomView; the callback is what the implementer uses to leave the custom
     * view.
     */
    fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?)

    fun onHideCustomView()

}
