package com.heytap.store.homemodule

import com.heytap.store.base.core.util.GsonUtils
import com.heytap.store.platform.share.ShareModel
import com.heytap.store.platform.share.bean.ShareBean
import com.oppo.store.web.WebBrowserFragment
import com.oppo.store.web.jsbridge.javacalljs.JavaCallJs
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

    /** Shares what the page asked the home to share (a share bean's JSON), and tells the page it went. */
    fun h5ShareFromHome(shareBeanString: String, isLogin: Boolean, jsCallback: Any) {
        val activity = activity ?: return
        val shareBean = GsonUtils.jsonToObject(shareBeanString, ShareBean::class.java) ?: return
        ShareModel(activity).share(shareBean)
        (jsCallback as? JavaCallJs)?.call(true, JSONObject().put("isLogin", isLogin), "0")
    }
}
