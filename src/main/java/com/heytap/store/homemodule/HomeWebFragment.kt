package com.heytap.store.homemodule

import com.oppo.store.web.WebBrowserFragment

/**
 * The web page of a home tab whose content is a link (tab_type 2): the shop's browser page without
 * its own toolbar, under the home's top bar, telling the home how far the page has scrolled.
 */
class HomeWebFragment : WebBrowserFragment() {
    /** Gets the page's scroll offset from the top, and false (the page is not being pulled). */
    var onScrollListener: ((Int, Boolean) -> Unit)? = null

    init {
        isNoToolbar = true
    }

    override fun scrollChangeUi(delectDistance: Int) {
        super.scrollChangeUi(delectDistance)
        val webView = delegateManager?.webViewSettingDelegate?.webView ?: return
        onScrollListener?.invoke(webView.scrollY, false)
    }

    fun scrollToTop() {
        val webView = delegateManager?.webViewSettingDelegate?.webView ?: return
        webView.scrollTo(0, 0)
        onScrollListener?.invoke(0, false)
    }
}
