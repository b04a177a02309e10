package com.oppo.store.web.component.service

import android.app.Activity
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.heytap.store.platform.htrouter.facade.template.IProvider

/** The shop's browser as other screens embed it: its page fragment, its WebView and listeners of its page events. */
interface IWebService : IProvider {
    /** A browser page for [url]; [transparent] keeps the embedding screen's background, the source type, channel and version go to the page's cookies. */
    fun createWebFragment(url: String?, isNeedOpenByNewBrowser: Boolean, showProgressBar: Boolean, transparent: Boolean = false,
                          sourceType: String? = null, channel: String? = null, apkVersion: String? = null): Fragment?

    fun getWebViewByFragment(activity: Activity?, fragment: Fragment?): WebView?

    fun registerIWebClient(fragment: Fragment?, client: IWebClient)

    fun registerIWebChromeClient(fragment: Fragment?, client: IWebChromeClient)
}
