/*
 * The router finds this class by Constants.SERVICE_PATH, and other screens use it to build and
 * reach WebBrowserFragment pages. createWebFragment packs its options into the fragment's
 * arguments. The other methods act only when handed a WebBrowserFragment; for any other fragment
 * they return null or do nothing.
 */
package com.oppo.store.web.component.impl

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.heytap.store.platform.htrouter.facade.annotations.Route
import com.oppo.store.web.WebBrowserFragment
import com.oppo.store.web.component.service.IWebChromeClient
import com.oppo.store.web.component.service.IWebClient
import com.oppo.store.web.component.service.IWebService
import com.oppo.store.web.constant.Constants

/** [IWebService] on [WebBrowserFragment]. */
@Route(path = Constants.SERVICE_PATH)
class WebServiceImpl : IWebService {
    override fun init(context: Context) {}

    override fun createWebFragment(url: String?, isNeedOpenByNewBrowser: Boolean, showProgressBar: Boolean, transparent: Boolean,
                                   sourceType: String?, channel: String?, apkVersion: String?): Fragment? {
        // A null or empty url yields no fragment at all, so callers must handle null.
        if (url.isNullOrEmpty()) return null
        return WebBrowserFragment().apply {
            arguments = Bundle().apply {
                putString("url", url)
                putBoolean(Constants.KEY_NEED_OPEN_BY_NEW_BROWSER, isNeedOpenByNewBrowser)
                putBoolean(Constants.SHOW_PROGRESS_BAR, showProgressBar)
                putBoolean(Constants.TRANSPARENT, transparent)
                putString("source_type", sourceType)
                putString("s_channel", channel)
            }
        }
    }

    /**
     * The WebView comes from the fragment's mWebView; any other fragment type, or null, gives
     * null.
     */
    override fun getWebViewByFragment(activity: Activity?, fragment: Fragment?): WebView? = (fragment as? WebBrowserFragment)?.mWebView

    /**
     * A fragment of another type drops the client without notice.
     */
    override fun registerIWebClient(fragment: Fragment?, client: IWebClient) {
        (fragment as? WebBrowserFragment)?.registerIWebClient(client)
    }

    override fun registerIWebChromeClient(fragment: Fragment?, client: IWebChromeClient) {
        (fragment as? WebBrowserFragment)?.registerIWebChromeClient(client)
    }
}
