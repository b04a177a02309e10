/*
 * Hosts a web-page fragment supplied by the IWebService router service and bridges plain Android
 * WebView clients to that service's callback interfaces. created asks the service for a fragment,
 * stores it in webFragment and adds it to the container. getWebView and both register methods pass
 * webFragment back to the service, so they depend on created having succeeded first; before that,
 * they pass null. Each adapter forwards a callback only when the arguments the Android client
 * requires are non-null. Otherwise it returns a neutral default: nothing, false or null. If the
 * router finds no service, every method does nothing.
 */
package com.platform.usercenter.webview.ui

import android.app.Activity
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.platform.tools.FragmentUtils
import com.heytap.webpro.core.WebProViewClient
import com.oppo.store.web.component.service.IWebChromeClient
import com.oppo.store.web.component.service.IWebClient
import com.oppo.store.web.component.service.IWebService
import com.platform.usercenter.shop.common.util.MemberConstant

class StoreWebFragmentCreator {
    /**
     * Set only by a successful created call. A later successful call replaces it without removing
     * the fragment added earlier.
     */
    var webFragment: Fragment? = null
    /**
     * Looked up once, when the creator is constructed. It is null when no IWebService is
     * available, which makes every method a no-op.
     */
    val service = HTAliasRouter.getInstance()
            .getService(IWebService::class.java)

    fun created(manager: FragmentManager?, url: String?, containerId: Int) {
        if (service != null) {
            // The boolean flags and the app source, channel and version code go to the service as
            // given; the service alone decides what they mean.
            val fragment: Fragment? = service.createWebFragment(url, false, true, true, MemberConstant.appSourceType, MemberConstant.appChannel, MemberConstant.getApkVersionCode())
            // If the service returns null, webFragment keeps its previous value and nothing is
            // added to the container.
            if (null != fragment) {
                webFragment = fragment
                FragmentUtils.add(manager, fragment, containerId)
            }
        }
    }

    /**
     * Returns null when there is no service; with a null webFragment, the result is whatever the
     * service returns.
     */
    fun getWebView(activity: Activity?): WebView? {
        return service?.getWebViewByFragment(activity, webFragment)
    }

    /**
     * With a null client, no adapter is registered at all.
     */
    fun registerWebChromeClient(client: WebChromeClient?) {
        if (client == null) {
            return
        }
        if (service != null) {
            service.registerIWebChromeClient(webFragment, object : IWebChromeClient {
                override fun onProgressChanged(view: WebView?, newProgress: Int?) {
                    if (view == null) {
                        return
                    }
                    // A null progress value drops the callback rather than reporting it as 0.
                    if (newProgress != null) {
                        client.onProgressChanged(view, newProgress)
                    }
                }

                override fun onReceivedTitle(view: WebView?, title: String?) {
                    if (view == null) {
                        return
                    }
                    if (title == null) {
                        return
                    }
                    client.onReceivedTitle(view, title)
                }

                override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
                    if (view == null) {
                        return
                    }
                    if (icon == null) {
                        return
                    }
                    client.onReceivedIcon(view, icon)
                }

                override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
                    if (view == null) {
                        return
                    }
                    if (callback == null) {
                        return
                    }
                    (view.parent as? ViewGroup)?.removeView(view)
                    client.onShowCustomView(view, callback)
                }

                // This callback has no arguments to check, so it is always forwarded.
                override fun onHideCustomView() {
                    client.onHideCustomView()
                }

                // If any argument is null, this returns false, which tells the WebView that no new
                // window was created.
                override fun onCreateWindow(view: WebView?, isDialog: Boolean?, isUserGesture: Boolean?, resultMsg: Message?): Boolean {
                    if (view == null) {
                        return false
                    }
                    if (isDialog == null) {
                        return false
                    }
                    if (isUserGesture == null) {
                        return false
                    }
                    if (resultMsg == null) {
                        return false
                    }
                    return client.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
                }

                override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                    // A null message returns false, which means the message was not handled.
                    if (consoleMessage == null) {
                        return false
                    }
                    return client.onConsoleMessage(consoleMessage)
                }
            })
        }
    }

    fun registerWebClient(client: WebProViewClient?) {
        // With a null client, no adapter is registered.
        if (client == null) {
            return
        }
        if (service != null) {
            service.registerIWebClient(webFragment, object : IWebClient {
                // Reaches the client only when view and url are non-null; most pages start
                // without a favicon.
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    if (view == null) {
                        return
                    }
                    if (url == null) {
                        return
                    }
                    client.onPageStarted(view, url, favicon)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    if (view == null) {
                        return
                    }
                    if (url == null) {
                        return
                    }
                    client.onPageFinished(view, url)
                }

                override fun onPageCommitVisible(view: WebView?, url: String?) {
                    if (view == null) {
                        return
                    }
                    if (url == null) {
                        return
                    }
                    client.onPageCommitVisible(view, url)
                }

                // Returning false for a null view or url lets the WebView load the URL itself, as
                // it normally would.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    if (view == null) {
                        return false
                    }
                    if (url == null) {
                        return false
                    }
                    return client.shouldOverrideUrlLoading(view, url)
                }

                // A null response makes the WebView fetch the resource itself; that is also the
                // result whenever an argument is missing.
                override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                    if (view == null) {
                        return null
                    }
                    if (request == null) {
                        return null
                    }
                    return client.shouldInterceptRequest(view, request)
                }

                // The URL-string overload uses the same null fallback as the request-based
                // overload.
                override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                    if (view == null) {
                        return null
                    }
                    if (url == null) {
                        return null
                    }
                    return client.shouldInterceptRequest(view, url)
                }

                // This legacy four-argument error callback needs all four values, so an error
                // whose description is null never reaches the client.
                override fun onReceivedError(view: WebView?, errorCode: Int?, description: String?, failingUrl: String?) {
                    if (view == null) {
                        return
                    }
                    if (errorCode == null) {
                        return
                    }
                    if (description == null) {
                        return
                    }
                    if (failingUrl == null) {
                        return
                    }
                    client.onReceivedError(view, errorCode, description, failingUrl)
                }

                // If any argument is null, the client is not called, and this adapter calls
                // neither proceed nor cancel on the handler.
                override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                    if (view == null) {
                        return
                    }
                    if (handler == null) {
                        return
                    }
                    if (error == null) {
                        return
                    }
                    client.onReceivedSslError(view, handler, error)
                }
            })
        }
    }
}
