package com.heytap.store.homemodule

import com.heytap.store.platform.share.bean.ShareBean
import com.heytap.store.platform.share.utils.OStoreShareManager
import com.oppo.store.web.WebBrowserFragment
import org.json.JSONObject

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

    /**
     * Shares what the page asked the home to share ([shareBeanString]: the share bean as JSON, its title, desc,
     * url and imageUrl) in the share dialog; [jsCallback], when it is a share listener, hears the result.
     */
    fun h5ShareFromHome(shareBeanString: String, isLogin: Boolean, jsCallback: Any) {
        val json = runCatching { JSONObject(shareBeanString) }.getOrNull() ?: return
        val shareBean = ShareBean().apply {
            title = json.optString("title")
            desc = json.optString("desc")
            url = json.optString("url")
            imageUrl = json.optString("imageUrl")
        }
        OStoreShareManager.shareDialog(activity, shareBean, jsCallback as? OStoreShareManager.OnShareDialogListener)
    }
}
