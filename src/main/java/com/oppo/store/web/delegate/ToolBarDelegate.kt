package com.oppo.store.web.delegate

import android.graphics.Color
import android.view.View
import android.webkit.WebView
import com.heytap.store.base.core.databinding.PfCoreBaseToolBarLayoutBinding
import com.heytap.store.base.core.navigation.SystemUiHelper
import com.oppo.store.web.WebBrowserActivity
import com.oppo.store.web.WebBrowserFragment
import com.oppo.store.web.bean.ClientTitleBean
import com.oppo.store.web.browser.databinding.FragmentWebBrowserBinding
import com.oppo.store.web.viewmodel.WebViewBrowserViewModel
import systembar.SystemBarTintManager

/**
 * The browser's title bar: the page's title, back and share buttons and the bar's style as the page
 * asks for it ([ClientTitleBean]); offline the bar keeps only its back button.
 */
class ToolBarDelegate(fragment: WebBrowserFragment, binding: FragmentWebBrowserBinding?, viewModel: WebViewBrowserViewModel?) :
    Delegate(fragment, binding, viewModel) {

    /** The page's own navigation bar replaces the native one while it scrolls. */
    var isShangxiang = false
    /** The bar fades in as the page scrolls. */
    var isGradientNav = false
    /** The page hid the app bar (full screen). */
    var appBarStatusHide = false
    /** The native navigation bar shows in place of the page's. */
    var isShowNavigation = false
    /** The activity's action bar, when the page is in the browser activity. */
    var actionBarBinding: PfCoreBaseToolBarLayoutBinding? = null
    var mSystemBarTintManager: SystemBarTintManager? = null
    var clientTitleBean: ClientTitleBean? = null
    private var webViewTitle: String? = null

    fun getColor(): String? = clientTitleBean?.backgroundColor

    fun getRightIconTextUrl(): String? = clientTitleBean?.rightIconTextUrl

    fun getWebViewTitle(): String? = clientTitleBean?.title?.takeIf { it.isNotEmpty() } ?: webViewTitle

    /** The page's title bar; [isDark] is the status bar style the activity is in. */
    fun setMenu(isDark: Boolean, titleBean: ClientTitleBean, isH5DetailUrl: Boolean) {
        if (!isAdded()) return
        clientTitleBean = titleBean
        isShangxiang = titleBean.isShangxiang
        isGradientNav = titleBean.isGradientNav
        binding?.browserToolbarBack?.visibility = if (titleBean.needBackIcon) View.VISIBLE else View.GONE
        // a product detail page has its own share entry
        setShowShareBtn(titleBean.needShareIcon && !isH5DetailUrl)
        titleBean.backgroundColor?.takeIf { it.isNotEmpty() }?.let { color ->
            runCatching { binding?.browserToolbar?.setBackgroundColor(Color.parseColor(color)) }
        }
        if (!titleBean.statusBarType.isNullOrEmpty()) {
            if (titleBean.statusBarType == "light" || (!isDark && titleBean.statusBarType != "dark")) {
                SystemUiHelper.setStatusBarTextWhite(activity)
            } else {
                SystemUiHelper.setStatusBarTextBlack(activity)
            }
        }
        setTitle()
    }

    fun setShowShareBtn(show: Boolean) {
        binding?.browserToolbarShare?.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /** Pages that draw their own dark top keep no padding above it. */
    fun setHideDarkPadding(hideDarkPadding: Boolean) {
        if (hideDarkPadding) binding?.rlContent?.setPadding(0, 0, 0, 0)
    }

    fun setAppbarStatus(isShow: Boolean) {
        appBarStatusHide = isShow
        binding?.browserToolbar?.visibility = if (isShow) View.GONE else View.VISIBLE
    }

    fun setReceivedTitle(title: String?) {
        // an address is no title
        if (title.isNullOrEmpty() || title.startsWith("http")) return
        webViewTitle = title
        setTitle()
    }

    fun setTitle() {
        if (!isAdded()) return
        val title = getWebViewTitle() ?: return
        // the page's own bar (back, title, share), unless its host shows none or the page went full screen
        binding?.browserToolbar?.visibility = if (fragment.isNoToolbar || appBarStatusHide) View.GONE else View.VISIBLE
        binding?.browserToolbarTitle?.text = title
        actionBarBinding?.webBrowerBackTitel?.text = title
        (activity as? WebBrowserActivity)?.setTitle(title)
    }

    /** The browser activity's bar becomes the page's: its title follows the page's. */
    fun dynamicChangeWebViewToolbar(toolbarBinding: PfCoreBaseToolBarLayoutBinding?, webView: WebView?) {
        actionBarBinding = toolbarBinding
        setTitle()
    }
}
