/*
 * WebBrowserFragment subclass that drives a web panel inside a layout passed to init. Back and
 * close buttons walk the web history or slide the panel out. Two overlay views either notify the
 * page's JavaScript or ask the hosting activity to close the dialog. customWebviewNavigation
 * switches the buttons and the mantle overlay between states. changeUrl is seeded in onStart and
 * updated on each overridden navigation, so that a link to the same path reloads the page instead.
 */
package com.oppo.store.web

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.oneplus.member.R
import com.oppo.store.web.bean.ClientTitleBean
import com.oppo.store.web.jsbridge.javacalljs.JavaCallJsUtil
import com.oppo.store.web.listener.IChangeWebCallbackListener
import statusbar.StatusBarHelper

class ProductChangeFragment : WebBrowserFragment() {
    private var mChangeLayout: View? = null
    private var mChangeNavigationMantle: View? = null
    private var back: ImageView? = null
    private var iv_web_close: ImageView? = null
    private var mBackTitle: TextView? = null
    private var mChangeBottom: ConstraintLayout? = null
    private var mProductChangeBgGrey: View? = null
    private var changeUrl = ""
    private var vIsHidden = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Call only while the fragment is attached, since requireActivity throws otherwise; the
     * webview is read once here and every listener below keeps using that instance.
     */
    fun init(view: View) {
        val webview = delegateManager?.webViewSettingDelegate?.webView
        mChangeLayout = view
        back = view.findViewById(R.id.iv_web_back)
        iv_web_close = view.findViewById(R.id.iv_web_close)
        mBackTitle = view.findViewById(R.id.web_back_title)
        mChangeBottom = view.findViewById(R.id.product_change_bottom)
        mProductChangeBgGrey = view.findViewById(R.id.product_change_bg_grey)
        mChangeNavigationMantle = view.findViewById(R.id.change_navigation_mantle)

        // The close icon variant is picked from whether the activity's status bar is light.
        if (StatusBarHelper.isLightStatusBar(requireActivity())) {
            iv_web_close?.setImageResource(R.drawable.webbrowser_close_light)
        } else {
            iv_web_close?.setImageResource(R.drawable.close_dark)
        }
        if (back != null) {
            // Back steps through the web history first and only closes the panel when there is no
            // page to go back to.
            back!!.setOnClickListener {
                if (webview != null && webview.canGoBack()) {
                    webview.goBack()
                } else {
                    close()
                }
            }
        }
        if (iv_web_close != null) {
            iv_web_close!!.setOnClickListener { close() }
        }
        if (mChangeNavigationMantle != null) {
            mChangeNavigationMantle!!.setOnClickListener {
                // This checks Fragment.isHidden, not the vIsHidden field set by
                // customWebviewNavigation.
                if (!this@ProductChangeFragment.isHidden) {
                    JavaCallJsUtil.notifyCloseAlert(webview)
                }
            }
        }
        mProductChangeBgGrey?.setOnClickListener {

            // When the fragment is hidden, the activity is asked to close the dialog only if it
            // implements IChangeWebCallbackListener; otherwise the page is told to close its
            // alert.
            if (isHidden) {
                if (activity != null && activity is IChangeWebCallbackListener) {
                    (activity as IChangeWebCallbackListener?)?.closecustomWebviewDialog(it)
                }
            } else {
                JavaCallJsUtil.notifyCloseAlert(webview)

            }
        }
    }

    /**
     * The panel is only hidden, never removed: the bottom view plays the slide-out animation and
     * the whole layout is set to GONE 150 ms later.
     */
    private fun close() {
        val outAnimation =
            AnimationUtils.loadAnimation(context, R.anim.webbrowser_anim_bottom_dialog_out)
        mChangeBottom?.let {
            mChangeBottom!!.startAnimation(outAnimation)
        }

        mChangeLayout?.let {
            mChangeLayout!!.postDelayed({
                mChangeLayout?.visibility = View.GONE
            },150)
        }

    }

    /**
     * A null url does nothing; a non-null one is loaded and then followed by a JavaScript forced
     * reload.
     */
    fun load(url: String?) {
        url?.let {
            val webview = delegateManager?.webViewSettingDelegate?.webView
            webview?.loadUrl(url)
            webview?.loadUrl("javascript:window.location.reload(true)")
        }
    }

    override fun setReceivedTitle(view: WebView?, title: String?) {
        super.setReceivedTitle(view, title)
        // Titles starting with "https", such as a bare URL, are not shown in the back title.
        if (title != null && !title!!.startsWith("https")) {
            if (mBackTitle != null) {
                mBackTitle!!.text = title
            }
        }
    }

    override fun setMenu(isCacheable: Boolean, bean: ClientTitleBean) {
        super.setMenu(isCacheable, bean)
        // A non-empty menu title replaces whatever title was set before.
        if (!TextUtils.isEmpty(bean.title)) {
            mBackTitle?.let {
                mBackTitle!!.text = bean.title
            }
        }
    }

    /**
     * 自定义webview的返回和关闭
     */
    fun customWebviewNavigation(alpha: Float, vIsHidden: Boolean) {
        // When true, the buttons are enabled and the mantle is hidden. When false, the buttons are
        // disabled and the mantle is shown with the given alpha, covering the navigation.
        this.vIsHidden = vIsHidden
        if (vIsHidden) {
            if (mChangeNavigationMantle != null)
                mChangeNavigationMantle!!.alpha = alpha
            if (iv_web_close != null)
                iv_web_close!!.setEnabled(true)
            if (back != null)
                back!!.setEnabled(true)
            if (mChangeNavigationMantle != null)
                mChangeNavigationMantle!!.visibility = View.GONE
        } else {
            if (iv_web_close != null)
                iv_web_close!!.setEnabled(false)
            if (mChangeNavigationMantle != null)
                mChangeNavigationMantle!!.alpha = alpha
            if (back != null)
                back!!.setEnabled(false)
            if (mChangeNavigationMantle != null)
                mChangeNavigationMantle!!.visibility = View.VISIBLE
        }
    }

    override fun onStart() {
        super.onStart()
        // Each start resets the remembered URL to the last received one.
        changeUrl = mReceivedUrl
    }

    override fun handleShouldOverrideUrlLoading(
        webView: WebView, url: String,
        headerMap: Map<String, String>
    ): Boolean {
        if (!TextUtils.isEmpty(changeUrl) && !TextUtils.isEmpty(url)) {
            val changeUrlPath = changeUrl.split("?").toTypedArray()
            val urlPath = url.split("?").toTypedArray()
            if (TextUtils.equals(changeUrlPath[0], urlPath[0])) {
                webView.reload()
                return true
            }
        }
        // For a different path, the new URL is remembered and handling falls back to the parent.
        changeUrl = url
        return super.handleShouldOverrideUrlLoading(webView, url, headerMap)
    }
}
