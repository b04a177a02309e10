/*
 * Hosts one web-page fragment as the screen's main content and forwards JS-bridge requests,
 * activity results, permission results, pause/resume and back presses to it. On start,
 * initBaseView builds the fragment, lets it borrow a cached WebView named by the
 * fragment_cache_key query parameter, copies intent data into its arguments and places it in
 * fl_fragment_container. A second, transparent popup fragment can be placed in tab_container when
 * an RxBus event with popup info arrives from the main fragment. Clicks that the popup fragment
 * later reports reach tabClick, which loads new URLs into the main fragment. The stored hash codes
 * of both fragments decide which sender each kind of event is accepted from.
 */
package com.oppo.store.web

import android.content.Intent
import android.content.res.AssetManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.heytap.nearx.uikit.widget.NearAppBarLayout
import com.heytap.nearx.uikit.widget.NearToolbar
import com.heytap.store.base.core.databinding.PfCoreBaseToolBarLayoutBinding
import com.heytap.store.base.core.http.GlobalParams
import com.heytap.store.base.core.navigation.SystemUiHelper
import com.heytap.store.base.core.state.UrlConfig
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.GsonUtils
import com.heytap.store.base.core.util.RxBus
import com.heytap.store.platform.mvvm.BaseViewModel
import com.heytap.store.platform.tools.FragmentUtils
import com.heytap.store.platform.tools.LogUtils
import com.oneplus.member.R
import com.oppo.store.web.bean.ClientTitleBean
import com.oppo.store.web.bean.CommonCommandSendBean
import com.oppo.store.web.bean.CommonPopupActionBean
import com.oppo.store.web.helper.WebFragmentCache
import com.oppo.store.web.jsbridge.TopRightControlBean
import com.oppo.store.web.jsbridge.javacalljs.JavaCallJs
import com.oppo.store.web.util.AndroidBug5497Workaround

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable


import org.json.JSONObject

import statusbar.StatusBarHelper
import systembar.SystemBarTintManager

/**
 * WebBrowserFragment宿主Activity
 *
 * url中的fragment_cache_key参数 获取缓存的WebView
 */
class WebBrowserActivity : AbstractWebCallbackActivity() {
    /**
     * Main page fragment; onDestroy removes it and sets this to null, so every forwarding method
     * below does nothing afterwards.
     */
    var mWebBrowserFragment: WebBrowserFragment? = null
    /**
     * Compared in initTabWebContainer with the sender of a popup-info event; popup requests from
     * any fragment with another hash are ignored.
     */
    private var mWebBrowserFragmentHashCode = 0
    private var tabWebBrowserFragment: WebBrowserFragment? = null
    /**
     * Hash of the popup fragment; tabClick accepts click events only from the fragment with this
     * hash.
     */
    private var tabWebBrowserFragmentHashCode = 0
    /**
     * The tab_container layout found in initView; its layout params are rewritten from the popup's
     * position properties.
     */
    private var mWebContainer: FrameLayout? = null
    /**
     * Last flag passed to hideAppBar.
     */
    private var appbarStatusHide = false

    // 更新标题
    private var isSetH5Title = false
    /**
     * Set by changeNavgationStatu (true for any style other than "light") and passed to the
     * fragment's setMenu.
     */
    private var isSetDark = false
    /**
     * URL last sent to the main fragment; starts as the intent data (or "" when empty) and lets
     * tabClick skip reloading the same URL.
     */
    private var preUrl: String? = ""
    private var tabWebReady = 0
    private var bizData: Any? = null
    private var observable: Observable<RxBus.Event>? = null
    var softWorkaround: AndroidBug5497Workaround? = null
    /**
     * Base-class configuration: an app bar is used, no loading view is shown, and the layout holds
     * both fragment containers.
     */
    override val needAppBar by lazy { true }
    override val needLoadingView by lazy { false }
    override val layoutId by lazy { R.layout.activity_web_browser }

    /**
     * Looks up the cache key in the intent's data URI and copies the cached fragment's web
     * reference, reserveToolbarHeight and title onto the new main fragment. Any exception while
     * parsing or looking up only clears the title.
     */
    private fun getCacheWebWebView() {
        try {
            val fragmentCacheKey = Uri.parse(intent.dataString).getQueryParameter(
                "fragment_cache_key")
            if (fragmentCacheKey != null) {
                // The entry is removed on lookup, so a key can be used once; if the reference was
                // already cleared, webRef becomes null and reserveToolbarHeight false.
                val fragment = WebFragmentCache.getAndRemoveWebBrowserFragmentRef(fragmentCacheKey)?.get()
                mWebBrowserFragment?.webRef = fragment?.webRef
                mWebBrowserFragment?.reserveToolbarHeight = fragment?.reserveToolbarHeight?:false
                setTitle(fragment?.title ?: "")
            }
        } catch (ignored: Exception) {
            setTitle("")
            ignored.printStackTrace()
        }
    }

    /**
     * Chooses the popup page URL by environment: release first, then a server host containing
     * "test5", then pre-release, otherwise the default test address; the result is logged on each
     * read.
     */
    private val marketingPopupH5Url: String
        get() {
            val marketingPopupH5Url:String
             marketingPopupH5Url = if (UrlConfig.ENV.isRelease()) {
                "https://hd.shop.example/act/pluginMarketing"
            }else{
                val host: String = UrlConfig.ENV.serverApiHost
                if (host.contains("test5")){
                    "https://store-test5-cn.staging.example/act/pluginMarketing"
                }else if (UrlConfig.ENV.isPreRelease){
                    "https://prehd.shop.example/act/pluginMarketing"
                }else {
                    "https://hd-test2-c.staging.example/act/pluginMarketing.html"
                }
            }
            LogUtils.i(TAG, "getMarketingPopupH5Url: $marketingPopupH5Url")
            return marketingPopupH5Url
        }

    /**
     * Subscribes to every RxBus.Event and handles it on the main thread. Only events tagged
     * EVENT_KEY whose payload is a JSONObject are handled, and their eventId chooses between
     * opening the popup and handling a popup click. onError is empty, so a stream error ends
     * handling silently.
     */
    private fun initRxBus() {
        observable = RxBus.get().register(RxBus.Event::class.java)
        observable?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : Observer<RxBus.Event> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(event: RxBus.Event) {
                LogUtils.i(TAG, "handleJsEvent, event: $event")
                if (EVENT_KEY == event.tag) {
                    (event.o as? JSONObject)?.let {
                        val eventId = it.optString("eventId")
                        if (WEB_VIEW_POPUP_INFO == eventId) {
                            val tempWfg: Any = it.opt("WebBrowserFragment")
                            val data: JSONObject = it.optJSONObject("data")
                            if (tempWfg is WebBrowserFragment) {
                                // The "data" object is turned back into a string and parsed by
                                // Gson into the popup action bean.
                                initTabWebContainer(
                                    GsonUtils.jsonToObject(data.toString(),
                                        CommonPopupActionBean::class.java),
                                    tempWfg)
                            }
                        } else if (WEB_VIEW_POPUP_CLICK == eventId) {
                            val tempWfg = it.opt("WebBrowserFragment")
                            val fragment =
                                if (tempWfg is WebBrowserFragment) tempWfg else null
                            val data: JSONObject = it.optJSONObject("data")
                            // A click is forwarded only when the sender object really is a
                            // WebBrowserFragment.
                            fragment?.let {
                                tabClick(
                                    GsonUtils.jsonToObject(data.toString(),
                                        CommonCommandSendBean::class.java),
                                    it)
                            }
                        }
                    }
                }
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        })
    }

    /**
     * Creates the popup fragment once: the sender must be the main fragment, no popup may exist
     * yet, and the container must have been found. Left wins over right and top wins over bottom.
     * Example: left null, right 16, top 0 gives gravity RIGHT|TOP with rightMargin dip2px(16) and
     * topMargin 0.
     */
    private fun initTabWebContainer(jsBridgeAction: CommonPopupActionBean?, fragment: WebBrowserFragment) {
        if (mWebBrowserFragmentHashCode != fragment.hashCode()) {
            return
        }

        if (tabWebBrowserFragment != null || mWebContainer == null) {
            return
        }
        val layoutParams = mWebContainer!!.layoutParams
        // If the container's params are not FrameLayout params or no action was parsed, nothing is
        // created.
        if (layoutParams is FrameLayout.LayoutParams && jsBridgeAction != null) {
            val propertiesMap = jsBridgeAction.properties
            // With no properties the container keeps its current layout, but the popup fragment is
            // still created below.
            if (propertiesMap != null) {
                val leftMargin = propertiesMap.left
                var horizontalGravity = Gravity.LEFT
                if (leftMargin != null) {
                    layoutParams.leftMargin = DisplayUtil.dip2px(leftMargin)
                } else {
                    val rightMargin = propertiesMap.right
                    if (rightMargin != null) {
                        horizontalGravity = Gravity.RIGHT
                        layoutParams.rightMargin = DisplayUtil.dip2px(rightMargin)
                    }
                }
                val topMargin = propertiesMap.top
                var verticalGravity = Gravity.TOP
                if (topMargin != null) {
                    layoutParams.topMargin = DisplayUtil.dip2px(topMargin)
                } else {
                    val bottomMargin = propertiesMap.bottom
                    if (bottomMargin != null) {
                        verticalGravity = Gravity.BOTTOM
                        layoutParams.bottomMargin = DisplayUtil.dip2px(bottomMargin)
                    }
                }
                layoutParams.gravity = horizontalGravity or verticalGravity
                val width = propertiesMap.width
                // A width or height of -1 means match parent, any other value is in dp, and null
                // leaves the current size.
                if (width == -1f) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                } else if (width != null) {
                    layoutParams.width = DisplayUtil.dip2px(width)
                }
                val height = propertiesMap.height
                if (height == -1f) {
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                } else if (height != null) {
                    layoutParams.height = DisplayUtil.dip2px(height)
                }
                mWebContainer?.let {
                    it.layoutParams = layoutParams
                }
            }
            bizData = jsBridgeAction.bizData
            // The popup fragment loads the environment-specific marketing URL with a transparent
            // background.
            tabWebBrowserFragment = WebBrowserFragment()
            // Stored before the fragment is attached, so tabClick can recognize clicks coming from
            // this instance.
            tabWebBrowserFragmentHashCode = tabWebBrowserFragment.hashCode()
            val bundle = Bundle()
            bundle.putString("url", marketingPopupH5Url)
            bundle.putBoolean("transparent", true)
            tabWebBrowserFragment!!.arguments = bundle
            FragmentUtils.replace(supportFragmentManager, tabWebBrowserFragment!!, R.id.tab_container, false)
        }
    }

    /**
     * getCacheWebWebView must run before setFragmentArgumentsByIntent, because the arguments read
     * the reserveToolbarHeight copied from the cached fragment.
     */
    private fun initWebData() {
        mWebBrowserFragment = WebBrowserFragment()
        if (StatusBarHelper.isImmersive(this)) {
            softWorkaround = AndroidBug5497Workaround.assistActivity(this)
        }
        getCacheWebWebView()
        if (mWebBrowserFragment != null) {
            setFragmentArgumentsByIntent(mWebBrowserFragment!!, mWebBrowserFragment!!.reserveToolbarHeight)
            FragmentUtils.replace(supportFragmentManager, mWebBrowserFragment!!, R.id.fl_fragment_container,
                false)
        }
    }

    /**
     * Copies key_come_from, the data URL, reserveToolbarHeight and action_text_type (-1 when
     * absent) into fresh arguments, and records the data URL as preUrl.
     */
    private fun setFragmentArgumentsByIntent(fragment: Fragment, reserveToolbarHeight: Boolean) {
        val bundle = Bundle()
        bundle.putString("key_come_from", intent.getStringExtra("key_come_from"))
        bundle.putString("url", intent.dataString)
        bundle.putBoolean("reserveToolbarHeight", reserveToolbarHeight)
        preUrl = if (TextUtils.isEmpty(intent.dataString)) "" else intent.dataString
        bundle.putInt("action_text_type", intent.getIntExtra(
            "action_text_type", -1))
        fragment.arguments = bundle
    }

    private fun sheFullscreen(enable: Boolean) {
        if (enable) {
            window.attributes
        } else {
            // Clears only the FLAG_FULLSCREEN bit by AND-ing with its inverse, then drops
            // layout-no-limits and resets system UI visibility.
            val attrs = window.attributes
            attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            window.attributes = attrs
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
    }


    /**
     * A click from the popup loads its URL into the main fragment when the URL is non-empty and
     * differs from preUrl. preUrl changes only when the load is issued, so a click arriving while
     * the WebView is null can be repeated later.
     */
    private fun tabClick(jsBridgeAction: CommonCommandSendBean?, fragment: WebBrowserFragment) {
        if (jsBridgeAction != null && fragment.hashCode() == tabWebBrowserFragmentHashCode) {
            val url = jsBridgeAction.url
            if (!TextUtils.isEmpty(url) && url != preUrl) {
                if (mWebBrowserFragment == null) {
                    return
                }
                if (mWebBrowserFragment?.mWebView != null) {
                    preUrl = url
                    mWebBrowserFragment?.loadUrl(url!!)
                }
            }
        }
    }

    /**
     * "light" gives white (#ffffff) and any other non-empty value gives black; an empty value
     * changes nothing. The tint manager is created on first use.
     */
    fun changeNavgationStatu(statusType: String) {
        if (!TextUtils.isEmpty(statusType)) {
            var colortemp = "#000000"
            if ("light" == statusType) {
                //白色
                isSetDark = false
                colortemp = "#ffffff"
            } else {
                //深色
                isSetDark = true
            }
            if (mSystemBarTintManager == null) {
                mSystemBarTintManager = SystemBarTintManager(this)
            }
            SystemUiHelper.setStatusBarWebView(this, mSystemBarTintManager, 1f, colortemp)
        }
    }



    /**
     * Returns the back-title text from the toolbar binding, or "" when the bar, binding, view or
     * text is missing or the text is empty.
     */
    val toolBarTitleText: String
        get() {
            val barView = actionBarView
            val title = barView?.dataBinding?.webBrowerBackTitel?.text

            return if (barView != null && barView.dataBinding != null && barView.dataBinding?.webBrowerBackTitel != null && title != null && title.isNotEmpty()) title.toString() else ""
        }

    /**
     * The flag goes to the fragment first. Hiding takes effect only while the fragment container
     * is visible. Showing makes the app bar visible again, leaves the toolbar GONE and leaves
     * fullscreen.
     */
    fun hideAppBar(appbarStatusHide: Boolean) {
        mWebBrowserFragment?.setAppbarStatus(appbarStatusHide)
        this.appbarStatusHide = appbarStatusHide
        val mFlFragmentContainer = findViewById<View>(R.id.fl_fragment_container)
        if (appbarStatusHide && mFlFragmentContainer.visibility == View.VISIBLE) {
            if (appBar != null) {
                appBar?.visibility = View.GONE
            }
            if (toolbar != null) {
                toolbar?.visibility = View.GONE
            }
            SystemUiHelper.setFullscreen(this)
            sheFullscreen(true)
            // Status bar text color is chosen by whether the activity is immersive.
            SystemUiHelper.setStatusBarTextColor(window, !StatusBarHelper.isImmersive(this))
        } else if (!appbarStatusHide) {
            if (appBar != null && appBar?.visibility != View.VISIBLE) {
                if (appBar != null)
                    appBar?.visibility = View.VISIBLE
                if (toolbar != null) {
                    toolbar?.visibility = View.VISIBLE
                    toolbar?.visibility = View.GONE
                }
            }
            sheFullscreen(false)
        }
    }

    fun notifyClientEventValue(notifyClientEventValue: String) {
        mWebBrowserFragment?.notifyClientEventValue(notifyClientEventValue)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed to the fragment after the base class has handled them.
        mWebBrowserFragment?.onFragmentActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the action bar and removes the fragment so neither is kept after destruction.
        setSupportActionBar(null)
        if (mWebBrowserFragment != null) {
            FragmentUtils.remove(mWebBrowserFragment!!)
            mWebBrowserFragment = null
        }
        try {
            val uri = intent.data
            // When finishing with a data URI that contains "finishTopWebview", posts a
            // "heytapResponse" event with no payload; any exception here is swallowed.
            if (isFinishing && uri != null) {
                if (uri.toString().contains("finishTopWebview")) {
                    RxBus.get().post(RxBus.Event("heytapResponse", null))
                }
            }
        } catch (ex: Exception) {

        }
    }

    /**
     * Hides the base toolbar layout and the toolbar, and pads the app bar by the status bar height
     * when immersive so it sits below the status bar. The binding is then handed to the fragment
     * to build its own toolbar.
     */
    override fun onInitToolBar(layout: NearAppBarLayout?, toolbar: NearToolbar?) {
        super.onInitToolBar(layout, toolbar)
        //默认不使用原有的ToolBar
        actionBarView?.dataBinding?.baseToolbarLayout?.visibility =
            View.GONE
        toolbar?.visibility = View.GONE

        val immersive = StatusBarHelper.isImmersive(this)
        appBar?.setPadding(0,
            if (immersive) DisplayUtil.getStatusBarHeight(this) else 0,
            0,
            0)
        actionBarView?.dataBinding?.let { dataBinding: PfCoreBaseToolBarLayoutBinding ->
            mWebBrowserFragment?.dynamicChangeWebViewToolbar(dataBinding)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        //监听back按钮，优先交给H5处理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A non-null answer from the page is returned as the key result; null falls back to
            // the default handling.
            return notifyJsBackEvent() ?: super.onKeyDown(keyCode, event)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        // The workaround is paused before super.onPause, and the page is then told it is hidden;
        // onResume does the reverse.
        softWorkaround?.setPause(true)
        super.onPause()
        if (mWebBrowserFragment != null) {
            mWebBrowserFragment?.callJSVisibleChanged(false)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        mWebBrowserFragment?.onFragmentRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        softWorkaround?.setPause(false)
        super.onResume()
        if (mWebBrowserFragment != null) {
            mWebBrowserFragment?.callJSVisibleChanged(true)
        }
        if (isFinishing) {
            return
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Channel and app id are written before the base class saves its state.
        outState.putString("channel", GlobalParams.APP_CHANNEL)
        outState.putString("appId", GlobalParams.APP_ID)
        super.onSaveInstanceState(outState)
    }

    /**
     * Only when not immersive: detaches the layout listener and drops the workaround so it is not
     * detached twice.
     */
    fun removeOnGlobalLayoutListener() {
        if (!StatusBarHelper.isImmersive(this) && null != softWorkaround) {
            softWorkaround?.removeGlobalLayoutListener(this)
            softWorkaround = null
        }
    }

    /**
     * Gradient navigation needs the workaround even when it was not created at start. Marks the
     * title as set by H5 so later setTitle calls are ignored, and shows the app bar before the
     * fragment applies the menu.
     */
    fun setMenu(clientTitleBean: ClientTitleBean) {
        if (clientTitleBean.isGradientNav) {
            if (softWorkaround == null) {
                softWorkaround = AndroidBug5497Workaround.assistActivity(this)
            }
        }
        isSetH5Title = true
        hideAppBar(false)
        mWebBrowserFragment?.setMenu(isSetDark, clientTitleBean)
        val isH5Shangxiang = mWebBrowserFragment?.delegateManager?.toolBarDelegate?.isShangxiang == true
        // When the toolbar delegate reports isShangxiang and the app bar is absent or not visible,
        // the status bar text is made black.
        if (isH5Shangxiang) {
            if (appBar == null || appBar?.visibility != View.VISIBLE) {
                SystemUiHelper.setStatusBarTextBlack(this)
            }
        }
    }

    /**
     * Native titles update both title views only until an H5 page has set its own title through
     * setMenu.
     */
    fun setTitle(title: String) {
        if (!isSetH5Title) {
            Log.d(TAG, "setTitle: $title")
            toolbarTitle?.text = title
        }
        if (!isSetH5Title) {
            toolbarTitle1?.text = title
        }
    }

    fun updataScore(url: String?) {
        mWebBrowserFragment?.updataScore(url)
    }

    private fun initView() {
        mWebContainer = findViewById(R.id.tab_container)
    }

    fun JSNavigation() {
        mWebBrowserFragment?.setIntegralValue("")
    }

    fun controlTopRight(obj: TopRightControlBean) {
        mWebBrowserFragment?.controlTopRight(obj)
    }

    override fun createViewModel(): BaseViewModel {
        return com.oppo.store.web.viewmodel.EmptyBaseVModel()
    }
    fun deleteCalendarRemind(param: String?, javaCallJs: JavaCallJs?) {
        mWebBrowserFragment?.deleteCalendar(param, javaCallJs)
    }

    override fun doLogin(javaCallback: JavaCallJs?, needLogin: Boolean) {
        mWebBrowserFragment?.doLogin(javaCallback, needLogin)
    }

    fun downLoadFile(url: String?) {
        mWebBrowserFragment?.downLoadFile(url)
    }

    /**
     * Returns the resources' AssetManager.
     */
    override fun getAssets(): AssetManager {
        return resources.assets
    }

    fun getCalendarRemind(param: String?, javaCallJs: JavaCallJs?) {
        mWebBrowserFragment?.getCalendarRemind(param, javaCallJs)
    }

    fun goToSetting(isAlert: Boolean) {
        mWebBrowserFragment?.isGotoSetting(isAlert)
    }

    override fun initBaseView() {
        initWebData()
    }

    override fun isNeedFinishActivityWhenUnexpectedRecovery(): Boolean {
        // Answers true to the base class's unexpected-recovery check.
        return true
    }

    fun jsGetVersionValue() {
        mWebBrowserFragment?.setVersionValue()
    }

    /**
     * 触发webView中的返回事件
     */
    fun nativeHandleBackEvent(): Boolean {
        // Returns false when there is no fragment.
        return mWebBrowserFragment?.nativeHandleBackEvent() ?:false
    }

    fun nativeHandleCloseEvent() {
        mWebBrowserFragment?.nativeHandleCloseEvent()
    }

    /**
     * Null when there is no fragment or the fragment gives no answer; callers treat null as
     * unhandled.
     */
    fun notifyJsBackEvent(): Boolean? {
        return mWebBrowserFragment?.notifyJsBackEvent()
    }

    override fun onBackPressed() {
        // Any non-null answer, true or false, consumes the back press.
        if (notifyJsBackEvent() == null) {
            super.onBackPressed()
        }
    }

    override fun onCreateActivityFragment() {}
    override fun sdkInitFinish() {}
    fun setCalendarRemind(param: String?, javaCallJs: JavaCallJs?) {
        mWebBrowserFragment?.setCalendarRemind(param, javaCallJs)
    }

    fun setCheckLocationPermissionCb(javaCallJs: JavaCallJs?) {
        mWebBrowserFragment?.setCheckLocationPermissionCb(javaCallJs)
    }

    fun showCalendarRemindAlert(javaCallJs: JavaCallJs?) {
        mWebBrowserFragment?.showCalendarRemindAlert(javaCallJs)
    }

    companion object {
        private const val TAG = "WebBrowserActivity"
        /**
         * eventId values read from the JSON payload of EVENT_KEY events in initRxBus.
         */
        const val WEB_VIEW_POPUP_INFO = "web_view_popup_info"
        const val WEB_VIEW_POPUP_CLICK = "web_view_popup_click"
        const val EVENT_KEY = "PostEvent"
        const val MARKETING_DATA_READY = "marketingDataReady"
    }
}
