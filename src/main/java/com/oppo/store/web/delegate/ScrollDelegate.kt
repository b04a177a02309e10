/*
 * Turns WebView scroll events into toolbar and status-bar changes for the browser fragment.
 * scrollWebView installs the listener. Each vertical scroll delta goes to the fragment, and, when
 * the host is a StoreBaseActivity, also to scrollChangeUi. That method adds the delta to mTotalDy,
 * then either fades the app bar and title by the accumulated distance or swaps the browser toolbar
 * for the webview toolbar once the visible bottom moves 100 px past where it was on the first
 * qualifying call.
 */
package com.oppo.store.web.delegate

import android.view.View
import android.webkit.WebView
import com.heytap.store.base.core.activity.StoreBaseActivity
import com.heytap.store.base.core.navigation.SystemUiHelper
import com.oneplus.member.R
import com.oppo.store.web.WebBrowserFragment
import com.oppo.store.web.browser.databinding.FragmentWebBrowserBinding
import com.oppo.store.web.jsbridge.javacalljs.JavaCallJsUtil
import com.oppo.store.web.viewmodel.WebViewBrowserViewModel
import statusbar.StatusBarHelper

class ScrollDelegate(fragment: WebBrowserFragment, binding: FragmentWebBrowserBinding?, viewModel: WebViewBrowserViewModel?) : Delegate(fragment, binding, viewModel) {
    /**
     * Running sum of every delta, negative ones included; nothing in this class resets it, so it
     * tracks net scroll since creation.
     */
    var mTotalDy = 0F
    /**
     * Visible bottom recorded once, on the first call that passes the toolbar-mode checks;
     * firstSet guards it so later toolbar swaps measure against this baseline.
     */
    private var firstHeight = 0F
    private var currentHeight = 0F
    private var  firstSet = true
    /**
     * Accumulated scroll at which the back title becomes fully opaque.
     */
    private val mMaxTrackDy = 510f


    /**
     * Does nothing unless the toolbar delegate is in isShangxiang or gradient-nav mode and the app
     * bar is not hidden.
     */
    fun scrollChangeUi(webView: WebView, dy: Int) {
        if(!fragment.isAdded) return
        fragment.scrollChangeUi(dy)
        mTotalDy += dy
        val fragmentDelegate = fragment.delegateManager?.toolBarDelegate
        if(fragmentDelegate != null) {
            if (!fragmentDelegate.isShangxiang && !fragmentDelegate.isGradientNav) return
            if(fragment.delegateManager?.toolBarDelegate?.appBarStatusHide == true) return
            // Bottom edge of the visible content in WebView pixels: view height plus current
            // scroll offset.
            currentHeight =  (webView.height + webView.scrollY).toFloat()
            if(firstSet){
                firstHeight = currentHeight
                firstSet = false
            }
            if (fragmentDelegate.isGradientNav) {
                val accentAppBar = activity.findViewById<View>(R.id.abl)
                // Alpha grows at half the scroll distance and caps at 255, e.g. mTotalDy 200 gives
                // 100 and 600 gives 255.
                val toolbarAlpha :Float = Math.min(mTotalDy / 2, 255f)
                accentAppBar.background.alpha = (toolbarAlpha).toInt()
                if (!StatusBarHelper.isImmersive(activity)) {
                    // Text turns black once the bar is mostly opaque, i.e. after about 310 px of
                    // net scroll.
                    if (toolbarAlpha > 155f) {
                        SystemUiHelper.setStatusBarTextBlack(activity)
                    } else {
                        SystemUiHelper.setStatusBarTextWhite(activity)
                    }
                }
                if (fragmentDelegate.actionBarBinding?.webBrowerBackTitel != null) {
                    // Title fades in linearly: mTotalDy 255 gives alpha 0.5, 510 or more gives 1.
                    fragmentDelegate.actionBarBinding?.webBrowerBackTitel?.alpha =  Math.min(mTotalDy / mMaxTrackDy,1F)
                }
            } else {
                if (viewModel?.tabFlag == true) {
                    if (dy > 0) {
                        // Toolbars swap only while scrolling down and once the bottom is over 100
                        // px past the baseline.
                        if (currentHeight - firstHeight > 100) {
                            binding?.browserToolbar?.visibility=View.GONE
                            fragmentDelegate.actionBarBinding?.baseToolbarLayoutWebview?.visibility=View.VISIBLE
                            // isShowNavigation makes the JS notice and status-bar colouring run
                            // once per switch rather than on every scroll step.
                            if (!fragmentDelegate.isShowNavigation) {
                                JavaCallJsUtil.onNavStyleChange(true, webView)
                                if (fragmentDelegate.mSystemBarTintManager == null) {
                                    fragmentDelegate.mSystemBarTintManager = systembar.SystemBarTintManager(activity)
                                }
                                if (fragmentDelegate.getColor() != null && fragmentDelegate.getColor()?.isNotEmpty() == true) {
                                    SystemUiHelper.setStatusBarWebView(activity!!, fragmentDelegate.mSystemBarTintManager, 1.0f, fragmentDelegate.getColor()!!)
                                }
                            }
                            fragmentDelegate.isShowNavigation = true
                        }
                    } else if (currentHeight - firstHeight < 100) {
                        binding?.browserToolbar?.visibility=View.VISIBLE
                        fragmentDelegate.actionBarBinding?.baseToolbarLayoutWebview?.visibility=View.GONE
                        if (fragmentDelegate.isShowNavigation) {
                            // A page with a window video gets a black status bar when the toolbar
                            // is restored.
                            if (fragmentDelegate.clientTitleBean != null && fragmentDelegate.clientTitleBean?.isHasWindowVideo == true) {
                                if (fragmentDelegate.mSystemBarTintManager == null) {
                                    fragmentDelegate.mSystemBarTintManager = systembar.SystemBarTintManager(activity)
                                }
                                SystemUiHelper.setStatusBarWebView(activity!!, fragmentDelegate.mSystemBarTintManager, 1.0f, "#000000")
                            }
                            JavaCallJsUtil.onNavStyleChange(false, webView)
                        }
                        fragmentDelegate.isShowNavigation = false
                    }
                }
            }
        }
    }

    fun scrollWebView(webView: WebView) {
        webView.setOnScrollChangeListener { v, left, top, oldLeft, oldTop ->
            try {
                if (fragment.isAdded) {
                    if(activity is StoreBaseActivity<*,*>) {
                        (activity as StoreBaseActivity<*,*>).startScaleRange(top.toFloat())
                        scrollChangeUi(webView, top - oldTop)
                    } else {
                        fragment.scrollChangeUi(top - oldTop)
                    }
                }
            } catch (e: IllegalStateException) {
            }
        }
    }
}
