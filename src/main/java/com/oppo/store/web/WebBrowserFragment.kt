/*
 * Shows a web page inside a fragment by handing nearly all web view, toolbar, menu, URL-override
 * and touch work to delegates held by a DelegateManager. The fragment itself handles launch
 * arguments, connectivity checks and lifecycle events. Order matters: onCreate parses arguments
 * and records currentUrl before any delegate exists, onViewCreated builds the delegates and then
 * calls initView, which issues the first load, and onDestroyView removes the bus subscription and
 * network listener. Resume, pause and hidden changes become visibility events sent to the page
 * through JavaCallJs. An RxBus subscription and a network listener react to login, location and
 * page-event broadcasts and to the network coming back. currentUrl, mReceivedUrl, cookieHelper and
 * webCreator are shared between the fragment and its delegates.
 */
package com.oppo.store.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Pair
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.heytap.store.base.core.connectivity.ConnectivityManagerProxy
import com.heytap.store.base.core.databinding.PfCoreBaseToolBarLayoutBinding
import com.heytap.store.base.core.fragment.StoreBaseFragment
import com.heytap.store.base.core.listener.NoFastClickListener
import com.heytap.store.base.core.util.DeviceInfoUtil
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.RxBus
import com.heytap.store.base.core.util.ToastUtil
import com.heytap.store.base.core.util.app.ActivityStartUtil
import com.heytap.store.base.core.util.app.AppConfig
import com.heytap.store.base.core.util.deeplink.DeepLinkInterpreter
import com.heytap.store.base.core.util.deeplink.DeeplinkHelper
import com.heytap.store.base.core.util.thread.MainLooper
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.platform.tools.LogUtils
import com.heytap.store.platform.tools.NetworkUtils
import com.heytap.store.platform.tools.OnNetworkStatusChangedListener
import com.heytap.store.platform.tools.SimpleNetworkInfo
import com.heytap.store.usercenter.AccountInfo
import com.heytap.store.usercenter.IStoreUserService
import com.heytap.store.usercenter.LoginCallBack
import com.oneplus.member.R
import com.oppo.store.web.bean.ClientTitleBean
import com.oppo.store.web.browser.databinding.FragmentWebBrowserBinding
import com.oppo.store.web.component.service.IWebChromeClient
import com.oppo.store.web.component.service.IWebClient
import com.oppo.store.web.delegate.DelegateManager
import com.oppo.store.web.delegate.WebViewCreatorDelegate
import com.oppo.store.web.delegate.PreInterfaceDelegate
import com.oppo.store.web.helper.CalendarHelper
import com.oppo.store.web.helper.CookieHelper
import com.oppo.store.web.helper.PermissionsResultHelper
import com.oppo.store.web.jsbridge.TopRightControlBean
import com.oppo.store.web.jsbridge.javacalljs.JavaCallJs
import com.oppo.store.web.jsbridge.javacalljs.JavaCallJsUtil
import com.oppo.store.web.jsbridge.jscalljava2.JSCommondMethod
import com.oppo.store.web.jsbridge.jscalljava2.NativeMethodInjectHelper
import com.oppo.store.web.util.isH5DetailUrl
import com.oppo.store.web.viewmodel.WebViewBrowserViewModel
import com.oppo.store.web.widget.DisMissTypeListener
import com.oppo.store.web.widget.LoadingDialog
import com.oppo.store.web.widget.ScrollInterceptWebView

import io.reactivex.disposables.Disposable

import java.lang.ref.SoftReference

import org.json.JSONException
import org.json.JSONObject

import io.reactivex.Observable
import io.reactivex.Observer

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Open, so subclasses can change progress, padding, menu and URL handling. It is also the touch
 * listener and the callback target for onReloadH5, onResLoginNotifyH5 and onLoginSuccess.
 */
open class WebBrowserFragment : StoreBaseFragment<WebViewBrowserViewModel, FragmentWebBrowserBinding>(),
    View.OnTouchListener, WebViewNavigationMaintainer.IJavaCallJsInterface {

    /**
     * The static init block runs once, when the class is first loaded, so the JS-to-native command
     * class is registered before any instance can create a web view.
     */
    companion object {

        private val TAG = WebBrowserFragment::class.java.simpleName

        /**
         * 初始化总代理
         */
        init {
            // The class must be set on the singleton before inject() is called, because inject
            // works on the class given here.
            NativeMethodInjectHelper.getInstance().clazz(JSCommondMethod::class.java)
            NativeMethodInjectHelper.getInstance().inject()
        }

        private const val MAX_REQUEST_POSTER = 5
    }

    /**
     * Filled from the settings delegate only after initWebView in checkNetBeforeLoadUrl; loads
     * themselves read the headers straight from that delegate.
     */
    open var outHeaders: Map<String, String>? = null

    /**
     * The last URL set through updateCurrentUrl. Network-error retries and the reconnect handler
     * reload it, unless it is empty or "about:blank", in which case they fall back to
     * mReceivedUrl.
     */
    var currentUrl = ""

    /**
     * 该字段初值是来自传入的url参数
     */
    open var mReceivedUrl = ""

    /**
     * Disposable from the bus observer, kept so onDestroyView can end the subscription.
     */
    private var subscription: Disposable? = null
    /**
     * True only when onPause hid a page that was visible, so onResume restores exactly what pause
     * hid.
     */
    private var mCallOnPause = false
    private var mWebViewVisible = false
    /**
     * Becomes true at the first pause, so the cart-page reload in onResume happens only on a
     * return, never on the first resume.
     */
    private var mHasBeenOnPause = false

    /**
     * A soft reference lets the garbage collector reclaim the cached view under memory pressure.
     * initWebView and createWebView both receive it so they can reuse that view.
     */
    var webRef: SoftReference<ScrollInterceptWebView>? = null

    var isNeedLogin = false

    open var isNeedOpenByNewBrowser = false

    var reserveToolbarHeight = false

    /**
     * When true, a missing network closes the hosting transparent activity instead of showing the
     * error view.
     */
    var mFullScreenTransparent = false
    private var showProgressBar = true

    var isNoToolbar = false


    /**
     * The JS callback handed to PermissionsResultHelper when a location permission result arrives.
     */
    var mCheckLocationPermissionCb: JavaCallJs? = null

    open var mWebView: WebView? = null

    protected var mTransparent = false

    var mActionBarType = -1

    /**
     * Set through isGotoSetting before leaving for the system settings page; onResume uses it once
     * and clears it.
     */
    private var isGoto = false

    /**
     * Path fragment matched against currentUrl with contains() to decide whether onResume rechecks
     * login and reloads.
     */
    private val mCartPath = "/cn/app/cart/index"

    var delegateManager: DelegateManager? = null
    private var calendarHelper: CalendarHelper? = null

    private var loadingDialog: LoadingDialog? = null

    var hideDarkPadding: Boolean = false

    var bgTransparent: Boolean = false

    var selectImageActivityWrapper: SelectImageActivityWrapper? = null

    /**
     * Stays true unless the launch URL has a non-empty nightModelEnable query parameter.
     */
    var nightModelEnable = true

    /**
     * 处理有登录页面的事件结果返回
     */
    private fun handleLoginResult() {
        if (!isAdded) {
            return
        }
        activity ?: return
        delegateManager?.webViewSettingDelegate?.getWebViewNavigationMaintainer()
            ?.handleLoginResult(mReceivedUrl, isNeedOpenByNewBrowser, isNeedLogin)

    }

    /**
     * Receives every RxBus.Event on the main thread and picks the work by tag. "loginSUCCESS" runs
     * the login result unless DeviceInfoUtil.isThreeBrand() is true, "location" opens the service
     * network activity, and "PostEvent" sends its payload to the page. Any other tag is ignored.
     */
    private fun initRxBus() {

        obServable = RxBus.get().register(RxBus.Event::class.java)
        obServable!!.observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<RxBus.Event> {
            override fun onSubscribe(d: Disposable) {
                subscription = d
            }

            override fun onNext(event: RxBus.Event) {
                if (event.tag == "loginSUCCESS") {
                    if (!DeviceInfoUtil.isThreeBrand()) {
                        handleLoginResult()
                    }

                } else if (event.tag == "location") {
                    ActivityStartUtil.startServiceNetActivity(activity)
                } else if (event.tag == "PostEvent") {
                    LogUtils.i(TAG, "send event to H5, resultObj:$event")
                    // A PostEvent carries a JSONObject, and only its "data" member is forwarded to
                    // the page's postEvent handler, with code "0".
                    val payload = event.o as JSONObject

                    try {
                        // JSONObject.get throws JSONException when "data" is absent; the catch
                        // below logs it and nothing is sent.
                        val data = payload["data"] as JSONObject
                        JavaCallJs.newInstance(mWebView, "'postEvent'")
                            .call(true, data, "0")
                    } catch (e: JSONException) {
                        LogUtils.e(TAG, "postEvent! JSONException:" + e.message)
                    }

                }
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Non-null only while the bus registration is active; onDestroyView uses it to decide whether
     * to tear down.
     */
    private var obServable: Observable<RxBus.Event>? = null

    override fun getLayoutId(): Int = R.layout.fragment_web_browser

    /**
     * 初始化所有view 和 监听器
     */
    private fun initView() {
        initRxBus()
        binding?.let {
            it.progressBarBrowser.visibility = if (needLoadingProgress()) View.VISIBLE else View.INVISIBLE
            it.loadingView.hideLoadingView()

            if (mTransparent) {
                it.rlContent.setBackgroundColor(Color.TRANSPARENT)
            }
        }
        // The first page load: a network check, then either a login-checked load or web view
        // creation.
        checkNetBeforeLoadUrl(mReceivedUrl)

        setFitsSystemWindowIfNeeded()

        if (AppConfig.getInstance().sdkEnv) {
            binding?.browserToolbarShare?.visibility = View.INVISIBLE
        }

        binding?.browserToolbarShare?.setOnClickListener(object : NoFastClickListener(NoFastClickListener.FAST_CLICK_INTERVAL) {
            override fun onNoFastClick(v: View) {
                if (!isAdded) {
                    return
                }
                JavaCallJsUtil.navShare("success", delegateManager?.webViewSettingDelegate?.getWebView())
            }
        })

        binding?.browserToolbarBack?.setOnClickListener(object : NoFastClickListener(NoFastClickListener.FAST_CLICK_INTERVAL) {
            override fun onNoFastClick(v: View) {
                // The page gets the back event first. The activity goes back only when the result
                // is null, which happens whenever the delegate chain is missing or returns
                // nothing; true or false both stop here.
                if (notifyJsBackEvent() == null) {
                    requireActivity().onBackPressed()
                }

            }
        })

        delegateManager?.toolBarDelegate?.setShowShareBtn(false)

        if (bgTransparent) {
            binding?.rlContent?.setBackgroundColor(Color.TRANSPARENT)
        }

    }

    /**
     * Prefers the web view's own URL so a reload keeps the page the user reached. It uses
     * mReceivedUrl only when the view has no URL yet. The cookie is written before the load so the
     * request carries it, and nothing happens without a web view.
     */
    private fun reloadH5() {
        val webView = delegateManager?.webViewSettingDelegate?.getWebView()
        if (webView != null) {
            if (!webView.url.isNullOrEmpty()) {
                cookieHelper.setCookie(webView.url)
                checkNetBeforeLoadUrl(webView.url)
            } else {
                cookieHelper.setCookie(mReceivedUrl)
                checkNetBeforeLoadUrl(mReceivedUrl)
            }

        }
    }

    /**
     * The same instance goes to initAllDelegate and initWebView, so source type and channel set in
     * initArguments reach every cookie write.
     */
    private val cookieHelper = CookieHelper()

    private fun updateCurrentUrl(currentUrl: String) {
        updateCurrentUrl(currentUrl, false)
    }

    /**
     * Every change is broadcast as "webview_url_changed" with a Pair of URL and success flag; the
     * one-argument overload always sends false.
     */
    private fun updateCurrentUrl(currentUrl: String, success: Boolean) {
        this.currentUrl = currentUrl
        RxBus.get().post(RxBus.Event("webview_url_changed", Pair(currentUrl, success)))
    }



    /**
     * 缓存WebView
     */
    fun cacheWebView() {
        // Stores the current view so a later initWebView or createWebView call can reuse it.
        val webView = delegateManager?.webViewSettingDelegate?.getWebView()
        if (webView != null) {
            webRef = SoftReference(webView)
        }
    }

    /**
     * Records visibility for the pause and resume bookkeeping, tells the web view through setShow,
     * then calls the page's onVisibilityChange with {"isVisible": value}. The JS call targets
     * mWebView, which checkNetBeforeLoadUrl sets after creating the view.
     */
    fun callJSVisibleChanged(isVisible: Boolean) {
        mWebViewVisible = isVisible
        delegateManager?.webViewSettingDelegate?.getWebView()?.setShow(isVisible)
        val jsCallback = JavaCallJs.newInstance(mWebView, "'onVisibilityChange'")
        val result = JSONObject()
        try {
            result.put("isVisible", isVisible)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        jsCallback.call(true, result, "0")
    }

    /**
     * When offline, a full-screen transparent page closes and stops here. Any other offline page
     * still goes on to the delegate's login check. The headers used are the settings delegate's.
     */
    open fun checkLoginBeforeLoadUrl(url: String?, headers: Map<String, String>?) {
        if (!isAdded) {
            return
        }
        if (!ConnectivityManagerProxy.hasAvailableNet(activity)) {
            if (finishFullScreenTransparentWebActivity()) {
                return
            }
        }

        delegateManager?.webViewDelegate?.checkLoginBeforeLoadUrl(url, delegateManager?.webViewSettingDelegate?.getOutHeaders())
    }

    override fun onReloadH5() {
        // Runs the reload on the UI thread whatever thread the callback arrives on, since the web
        // view must be used there.
        MainLooper.runOnUiThread { reloadH5() }
    }

    protected fun checkNetBeforeLoadUrl(url: String?) {
        if (!isAdded) {
            return
        }
        // Turns on the network observer, which ignores every event before the first load attempt.
        isNetFirst = true

        if (ConnectivityManagerProxy.hasAvailableNet(requireActivity())) {
            val webView = delegateManager?.webViewSettingDelegate?.getWebView()

            if (webView != null) {

                // A cached or pre-created web view may still sit in another parent; it is moved
                // into browserLayout at full size before loading.
                val webViewParent = webView.parent as ViewGroup
                if (webViewParent != binding?.browserLayout) {
                    webViewParent.removeView(webView)
                    binding?.browserLayout?.addView(webView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
                    )
                }

                delegateManager?.webViewDelegate?.checkLoginBeforeLoadUrl(url, delegateManager?.webViewSettingDelegate?.getOutHeaders())

            } else {
                // With no web view yet, this branch only creates it and copies the view and
                // headers into the fragment's fields; the url argument is not passed on here.
                delegateManager?.webViewSettingDelegate?.initWebView(webRef, reserveToolbarHeight, cookieHelper)
                mWebView = delegateManager?.webViewSettingDelegate?.getWebView()
                outHeaders = delegateManager?.webViewSettingDelegate?.getOutHeaders()
            }

        } else {
            // Offline: the toolbar gets a back icon so the user can leave the error page.
            val titleBean = ClientTitleBean()
            titleBean.needBackIcon = true
            val isH5DetailUrl = isH5DetailUrl(url)

            delegateManager?.toolBarDelegate?.setMenu(false, titleBean, isH5DetailUrl)
            if (finishFullScreenTransparentWebActivity()) {
                return
            }

            // The retry button does nothing while still offline. Otherwise it reruns this check
            // with currentUrl, or with mReceivedUrl when currentUrl is empty or "about:blank", and
            // shows the loading spinner.
            binding?.loadingView?.showLoadingFragmentNetworkError(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!ConnectivityManagerProxy.checkNetworkState(requireActivity().applicationContext)) {
                        return
                    }
                    if (currentUrl.isNotEmpty() && currentUrl != "about:blank") {
                        checkNetBeforeLoadUrl(currentUrl)
                    } else {
                        checkNetBeforeLoadUrl(mReceivedUrl)
                    }

                    binding?.loadingView?.showLoadingProcess()
                }
            })
        }

        // Applied on every path so the transparent background is set whether the view was reused
        // or just created.
        if (mTransparent) {
            mWebView?.setBackgroundColor(Color.TRANSPARENT)
        }

    }

    val title: String?
        get() {
            return delegateManager?.toolBarDelegate?.getWebViewTitle()
        }

    /**
     * setHasOptionsMenu makes onCreateOptionsMenu run. Arguments are parsed before CalendarHelper
     * is built, and before any view or delegate exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        initArguments()
        calendarHelper = CalendarHelper(this@WebBrowserFragment, viewModel)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        selectImageActivityWrapper = SelectImageActivityWrapper(activity)
    }

    /**
     * 设置参数：
     */
    protected open fun initArguments() {
        val args = arguments ?: return
        isNeedOpenByNewBrowser = args.getBoolean("url_need_open_by_new_browser", false)
        reserveToolbarHeight = args.getBoolean("reserveToolbarHeight", false)
        mFullScreenTransparent = args.getBoolean("fullScreenTransparent", false)
        showProgressBar = args.getBoolean("showProgressBar", true)
        mTransparent = args.getBoolean("transparent", false)

        if (args.getString("url") == null) {
            mReceivedUrl = ""
        } else {
            mReceivedUrl = args.getString("url") ?: ""
            val uri = Uri.parse(mReceivedUrl)
            // Example: a URL with ?nightModelEnable=0 gives false; a URL without that parameter
            // gives true.
            nightModelEnable = TextUtils.isEmpty(uri.getQueryParameter("nightModelEnable"))
            // Starts the page's pre-interface work from the parsed URI before the web view exists;
            // getPreInterfaceByWeb later asks the same delegate for the results.
            preInterfaceDelegate.triggerPageExecute(uri, this)
        }
        // Runs even for an empty URL, so listeners always receive the starting value.
        updateCurrentUrl(mReceivedUrl)
        mActionBarType = args.getInt("action_text_type", -1)
        hideDarkPadding = args.getBoolean("hideDarkPadding", false)
        bgTransparent = args.getBoolean("bgTransparent", false)
        cookieHelper.setSourceType(args.getString("source_type", null))
        cookieHelper.setChannel(args.getString("s_channel", null))

    }

    /*************************for JS*********************************************/

    fun doLogin(javaCallJs: JavaCallJs?, isNeedHeader: Boolean) {
        delegateManager?.webViewSettingDelegate?.getWebViewNavigationMaintainer()?.doLogin(javaCallJs, isNeedHeader)
    }

    /**
     * Returns null when delegateManager or webViewDelegate is missing; the toolbar back button
     * treats only null as "not handled".
     */
    fun notifyJsBackEvent(): Boolean? {
        return delegateManager?.webViewDelegate?.notifyJsBackEvent()
    }

    /**
     * 原生处理 回退事件时调用
     */
    fun nativeHandleBackEvent(): Boolean {
        // Reports false when no delegate is present, so callers fall back to their own back
        // handling.
        return delegateManager?.webViewDelegate?.nativeHandleBackEvent() ?: false

    }

    fun nativeHandleCloseEvent() {
        delegateManager?.webViewDelegate?.nativeHandleCloseEvent()
    }

    /**
     * Subclasses override this to force the progress bar on or off; by default it follows the
     * showProgressBar argument.
     */
    protected open fun needLoadingProgress(): Boolean {
        return showProgressBar
    }

    protected open fun setFitsSystemWindowIfNeeded() {}

    override fun onDestroy() {
        // The web view is destroyed while the delegate that owns it still exists; removing the
        // delegates first would lose that reference.
        delegateManager?.webViewDelegate?.destroy()
        delegateManager?.removeAllDelegate()
        super.onDestroy()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val activity = activity
        // Only an AppCompat host has a support action bar to show the up arrow.
        if (activity is AppCompatActivity) {
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is inflated before the delegate gets it, so the delegate can find the inflated
        // items.
        inflater.inflate(R.menu.actionbar_menu_icon, menu)
        delegateManager?.setMenuDelegate(this, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }


    override fun onResume() {
        super.onResume()
        // Only one of the three reloads below runs, checked in order. Each flag comes from the URL
        // override delegate and is cleared after its reload so it fires once.
        val isWeixinPay = delegateManager?.urlOverrideDelegate?.isWinxinPay()
        val isLoadCredit = delegateManager?.urlOverrideDelegate?.isLoadCredit()
        val weixinPayUrl = delegateManager?.urlOverrideDelegate?.isWeixinPayUrl()
        val webView = delegateManager?.webViewSettingDelegate?.getWebView()
        if (isWeixinPay != null && isWeixinPay && !weixinPayUrl.isNullOrEmpty() && !weixinPayUrl.startsWith("weixin://wap/pay") && webView != null) {
            webView.reload()
            delegateManager?.urlOverrideDelegate?.isWinxinPay = (false)
        } else if (isLoadCredit != null && isLoadCredit && currentUrl.isNotEmpty() && currentUrl.contains("taskCenter/index")) {
            webView?.reload()
            delegateManager?.urlOverrideDelegate?.isLoadCredit = (false)
        } else if (currentUrl.isNotEmpty() && currentUrl.contains(mCartPath)
            && mHasBeenOnPause && !isNeedOpenByNewBrowser
        ) {
            // On the cart page after an earlier pause, the page reloads only if the user service
            // reports a login; a failed check leaves the page as it is.
            val service = HTAliasRouter.getInstance().getService(IStoreUserService::class.java)
            service?.isLogin(false, object : LoginCallBack {
                override fun loginSuccess(accountInfo: AccountInfo) {
                    webView?.reload()
                }

                override fun loginFailed() {
                }
            }, false)
        }

        if (activity != null) {
            // 从系统设置页返回后刷新积分
            if (isGoto) {
                setIntegralValue("")
                isGoto = false
            }
        }

        // Restores visibility only when onPause hid the page and it is not already marked visible.
        if (mCallOnPause && !mWebViewVisible) {
            mCallOnPause = false
            callJSVisibleChanged(true)
        }
    }

    override fun onPause() {
        super.onPause()
        // Sends the hidden event only if the page was visible, which keeps pause and resume
        // paired.
        if (mWebViewVisible) {
            mCallOnPause = true
            callJSVisibleChanged(false)
        }
        mHasBeenOnPause = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is also passed to the image picker wrapper and the settings
        // delegate.
        onFragmentActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The helper handles calendar and location permissions; the settings delegate then gets
        // the same result for the web view's own requests.
        PermissionsResultHelper.onFragmentRequestPermissionsResult(
            this, requestCode, permissions, grantResults, calendarHelper, mCheckLocationPermissionCb
        )
        delegateManager?.webViewSettingDelegate?.onFragmentRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * False until checkNetBeforeLoadUrl first runs; until then the network observer ignores every
     * event.
     */
    private var isNetFirst = false
    /**
     * Last known availability: set in onViewCreated, made true by onConnected and false by
     * onDisconnected.
     */
    private var isHaveNet = false


    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is removed together with the view, because its handler uses binding and
        // reloads the page.
        NetworkUtils.unregisterNetworkStatusChangedListener(mNetworkObserver)

        // Nulling both fields means the next initView registers a fresh subscription instead of
        // reusing a disposed one.
        if (obServable != null) {
            subscription!!.dispose()
            RxBus.get().unregister(RxBus.Event::class.java, obServable!!)
            obServable = null
            subscription = null
        }
    }

    // Fragment隐藏显示判断
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Show and hide transactions do not pause the fragment, so the visibility change is sent
        // to the page here.
        callJSVisibleChanged(!hidden)
    }

    override fun onResLoginNotifyH5(url: String?) {
        // The cookie is written before the load so the reloaded page sees the new login state; a
        // null URL loads the empty string.
        cookieHelper.setCookie(url)
        delegateManager?.webViewDelegate?.loadUrlByWebView(url ?: "", null)
    }

    /**
     * Builds the web view ahead of time through the same webCreator later given to the delegates,
     * reusing webRef when possible. Returns null without an activity.
     */
    fun preCreatedWebView(activity: Activity?): WebView? {
        if (activity == null) {
            return null
        }
        webCreator.createWebView(activity, webRef)
        return webCreator.getWebView()
    }

    @SuppressLint("MissingPermission")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The delegates must exist before initView, which uses them for click handlers and the
        // first load.
        delegateManager = DelegateManager()

        delegateManager!!.initAllDelegate(this@WebBrowserFragment, binding, viewModel, webCreator, cookieHelper)

        // The network state is read before the listener is registered, so the first callback is
        // compared against a real starting value.
        isHaveNet = NetworkUtils.isAvailable(requireActivity())
        initView()
        setLayoutPadding()

        NetworkUtils.registerNetworkStatusChangedListener(mNetworkObserver)

    }

    /**
     * Reloads the page once when the network comes back after a load attempt. Repeated reports of
     * an unchanged state are dropped by the guard. Example: isNetFirst true, isHaveNet false, and
     * a report with isAvailable true: the guard passes, isHaveNet becomes true, and the page
     * reloads. A second identical report then returns at the guard.
     */
    private val mNetworkObserver = object : OnNetworkStatusChangedListener {
        override fun onConnected(info: SimpleNetworkInfo?) {
            if (info == null) {
                return
            }
            if (!isNetFirst || (isHaveNet && info.isAvailable == true) || (!isHaveNet && info.isAvailable == false)) {
                return
            }

            // Only an available report updates isHaveNet here; a lost network is recorded in
            // onDisconnected, which NetworkUtils calls instead of onConnected.
            if (info.isAvailable == true) {
                isHaveNet = true
            }
            if (info.isAvailable == false) {
                return
            }

            if (info.isAvailable == true) {
                // Fires whatever click listener loadingView has, such as the offline retry
                // listener set in checkNetBeforeLoadUrl.
                binding?.loadingView?.callOnClick()
            }
            if (currentUrl.isNotEmpty() && currentUrl != "about:blank") {
                checkNetBeforeLoadUrl(currentUrl)
            } else {
                checkNetBeforeLoadUrl(mReceivedUrl)
            }
        }

        override fun onDisconnected() {
            isHaveNet = false
        }

    }

    /**
     * In new-browser mode the content is pushed below the status bar, keeping its side paddings
     * and taking the bottom padding from browserLayout, whose padding is then cleared.
     */
    open fun setLayoutPadding() {
        if (!isAdded) {
            return
        }

        if (isNeedOpenByNewBrowser) {
            if (binding?.browserLayout != null) {
                val statusBarHeight = DisplayUtil.getStatusBarHeight(requireActivity())
                val contentLayout = binding?.rlContent
                contentLayout?.setPadding(
                    contentLayout.paddingLeft,
                    statusBarHeight,
                    contentLayout.paddingRight,
                    binding!!.browserLayout.paddingBottom
                )

                binding?.browserLayout?.setPadding(0, 0, 0, 0)

            }

        }
        // For this one Build.DEVICE value the content gets status-bar top padding only, with zero
        // on the other sides, replacing the padding set just above.
        if (isNeedOpenByNewBrowser && Build.DEVICE != null && Build.DEVICE == "R7s") {
            //设置顶部黑块的位置
            val statusBarHeight = DisplayUtil.getStatusBarHeight(requireActivity())
            binding?.rlContent?.setPadding(0, statusBarHeight, 0, 0)
        }

        delegateManager?.toolBarDelegate?.setHideDarkPadding(hideDarkPadding)
    }

    /**
     * 更新menu相关
     *
     * @param duplicateFailedWithFlush
     * @param titleBean
     */
    open fun setMenu(
        duplicateFailedWithFlush: Boolean,
        titleBean: ClientTitleBean
    ) {
        // Whether the page is a detail page is decided from mWebView's current URL, not from
        // currentUrl.
        val isH5DetailUrl = isH5DetailUrl(mWebView?.url)
        delegateManager?.toolBarDelegate?.setMenu(
            duplicateFailedWithFlush, titleBean,
            isH5DetailUrl
        )
    }

    open fun getPreInterfaceByWeb(tag: String?, cb: (errCode: Int, errMsg: String, result: String) -> Unit) {
        // A null tag is looked up as the empty string.
        preInterfaceDelegate.getPreInterfaceByWeb(tag ?: "", cb)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    fun downLoadFile(url: String?) {
        // The isAdded check guarantees an activity, so activity!! does not throw here.
        if (isAdded) {
            viewModel?.downLoadFile(activity!!, url)
        }

    }

    /**
     * Returns true whenever mFullScreenTransparent is set, after showing a toast, even if the host
     * is not a TransparentWebBrowserActivity and is therefore not finished. Callers stop their
     * work on true.
     */
    fun finishFullScreenTransparentWebActivity(): Boolean {
        if (mFullScreenTransparent) {
            ToastUtil.show(requireActivity(), "请检查网络后重试")
            val fragmentActivity = activity
            if (fragmentActivity is TransparentWebBrowserActivity) {
                fragmentActivity.finish()
            }
            return true
        }

        return false
    }
    /**
     * Creates the dialog once and reuses it. Each call replaces the text, the cancelable flag and
     * the finish listener, so a cancel is reported to the latest jsCallbackMethodName with code 0,
     * an empty message and {"canceled": loadCancel}. show() is skipped while the dialog is already
     * visible, so repeat calls only update it.
     */
    open fun showLoadingDialog(
        msg: String?,
        cancelMsg: String?,
        hint: String?,
        time: Int,
        isCanTouch: Boolean,
        jsCallbackMethodName: String?
    ) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireContext())
        }
        loadingDialog?.setText(msg, cancelMsg, hint, time)
        loadingDialog?.setCancelable(isCanTouch)

        loadingDialog?.setFinishListener(object : DisMissTypeListener {
            override fun cancel(loadCancel: Int) {
                try {
                    val result = JSONObject()
                    result.put("canceled", loadCancel)
                    delegateManager?.webViewSettingDelegate?.getHeyTapJSInterfaceManager()?.invokeJavaScriptCallback(
                        jsCallbackMethodName,
                        0,
                        "",
                        result
                    )
                } catch (e: JSONException) {
                }

            }
        })

        if (loadingDialog?.isShowing() != true) {
            loadingDialog?.show()
        }
    }

    open fun hideLoadingDialog() {
        loadingDialog?.hideLoading()
    }

    //更新isGoto值
    fun isGotoSetting(isGoto: Boolean) {
        this.isGoto = isGoto
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Reports the event as not consumed when no touch delegate exists.
        return delegateManager?.touchEventDelegate?.onTouch(v, event) == true
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Public so hosts can forward results here directly: the image picker wrapper gets the result
     * first, then the settings delegate.
     */
    fun onFragmentActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        selectImageActivityWrapper?.handleOnActivityResult(requestCode, resultCode, data)
        delegateManager?.webViewSettingDelegate?.onFragmentActivityResult(requestCode, resultCode, data)
    }

    /**
     * Same routing as onRequestPermissionsResult, but it accepts Array<out String> from callers
     * that are not framework callbacks.
     */
    fun onFragmentRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        PermissionsResultHelper.onFragmentRequestPermissionsResult(
            this, requestCode, permissions, grantResults, calendarHelper, mCheckLocationPermissionCb
        )
        delegateManager?.webViewSettingDelegate?.onFragmentRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    open fun handleShouldOverrideUrlLoading(
        webView: WebView,
        url: String,
        headers: Map<String, String>
    ): Boolean {
        // Without a delegate this returns false, so the WebView loads the URL itself.
        return delegateManager?.urlOverrideDelegate?.handleShouldOverrideUrlLoading(
            webView, url, headers
        ) == true
    }

    /**
     * 设置页面title
     */
    open fun setTitle() {
        delegateManager?.toolBarDelegate?.setTitle()
    }

    open fun setReceivedTitle(view: WebView?, title: String?) {
        delegateManager?.toolBarDelegate?.setReceivedTitle(title)
    }

    /**
     * on login success
     */
    override fun onLoginSuccess() {
        // The sensors ID is bound and cookies are refreshed for the received URL, not for the page
        // currently shown.
        viewModel?.bindSensorsId(mReceivedUrl)
        cookieHelper.setCookie(mReceivedUrl)
    }

    /**
     * 更新scrollerView
     *
     * @param delectDistance
     */
    open fun scrollChangeUi(delectDistance: Int) {}

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // The top-right dynamic item. Nothing happens when showType is 0. A deep-link type of 0 is
        // loaded in this web view, and only while online; any other type goes to the router.
        // Errors are printed and the menu event still reaches super.
        if (itemId == R.id.action_menu4) {
            //顶右掌控动态icon
            try {
                // Without a control bean the event goes straight to the base handler.
                val controlBean = delegateManager?.menuDelegate?.mTRControlBean ?: return super.onOptionsItemSelected(item)

                if (controlBean.showType != 0) {
                    if (DeepLinkInterpreter(controlBean.clickAction).getDeepLinkCommand().deepLinkUrlType == 0) {
                        if (ConnectivityManagerProxy.checkNetworkState(requireActivity().applicationContext)) {
                            delegateManager?.webViewSettingDelegate?.getWebView()?.loadUrl(controlBean.clickAction)
                        }
                    } else {
                        HTAliasRouter.getInstance().navigation(
                            controlBean.clickAction,
                            activity!!,
                            null
                        )
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }


        } else if (itemId == R.id.action_menu5) {
            // When a right-icon URL is set, the item opens it as a deep link; otherwise it tells
            // the page the close button was pressed.
            val rightIconTextUrl = delegateManager?.toolBarDelegate?.getRightIconTextUrl()
            if (rightIconTextUrl != null && rightIconTextUrl.length > 0) {
                if (activity != null) {
                    DeeplinkHelper.navigation(activity!!, delegateManager?.toolBarDelegate?.getRightIconTextUrl())

                }
            } else {
                delegateManager?.webViewDelegate?.notifyJsCloseEvent()
            }


        }

        // Every branch ends here, so the base class always sees the event as well.
        return super.onOptionsItemSelected(item)
    }

    fun reloadWeb() {
        delegateManager?.webViewSettingDelegate?.getWebView()?.reload()
    }


    /**
     * 更改menu显示状态
     *
     * @param isShow true(展示)  false(隐藏)
     */
    fun setAppbarStatus(isShow: Boolean) {
        delegateManager?.toolBarDelegate?.setAppbarStatus(isShow)

    }

    open fun OnCloseHalfScreen() {
        JavaCallJsUtil.onCloseHalfScreen(mWebView)
    }

    /**
     * 动态修改toolbar
     */
    fun dynamicChangeWebViewToolbar(toolbarBinding: PfCoreBaseToolBarLayoutBinding?) {
        delegateManager?.toolBarDelegate?.dynamicChangeWebViewToolbar(toolbarBinding, mWebView)
    }

    /**
     * 控制右上角Item显示隐藏
     *
     * @param controlBean
     */
    fun controlTopRight(controlBean: TopRightControlBean) {
        delegateManager?.menuDelegate?.controlTopRight(controlBean)

    }

    fun getPosterUrl(handler: Handler) {}

    /**
     * 设置userVersion
     */
    fun setVersionValue() {
        val webView = delegateManager?.webViewSettingDelegate?.getWebView()
        // The version is sent only when attached, a URL was received and a web view exists.
        if (isAdded && mReceivedUrl.isNotEmpty() && webView != null) {

            JavaCallJsUtil.setVersionValue(webView)
        }
    }

    /**
     * 更新积分
     */
    fun updataScore(version: String?) {
        val webViewMaintainer =
            delegateManager?.webViewSettingDelegate?.getWebViewNavigationMaintainer()
        // Skipped when detached or when the navigation maintainer is not yet available.
        if (!isAdded || webViewMaintainer == null) {
            return
        }
        webViewMaintainer.updataScore(version)

    }

    /**
     * 更新积分并刷新地址
     */
    fun setIntegralValue(version: String?) {
        if (!isAdded) {
            return
        }
        val webViewMaintainer =
            delegateManager?.webViewSettingDelegate?.getWebViewNavigationMaintainer()
        // The maintainer receives both currentUrl and mReceivedUrl, so it can choose which page to
        // refresh; the version argument is not forwarded.
        webViewMaintainer?.setIntegralValue(currentUrl, mReceivedUrl)

    }

    fun setCalendarRemind(params: String?, javaCallJs: JavaCallJs?) {
        // Calendar calls are passed to the helper built in onCreate; before that they do nothing.
        calendarHelper?.setCalendarRemind(params, javaCallJs)
    }

    fun getCalendarRemind(params: String?, javaCallJs: JavaCallJs?) {
        calendarHelper?.getCalendarRemind(params, javaCallJs)
    }

    fun showCalendarRemindAlert(javaCallJs: JavaCallJs?) {
        calendarHelper?.showCalendarRemindAlert(javaCallJs)
    }

    fun deleteCalendar(params: String?, javaCallJs: JavaCallJs?) {
        calendarHelper?.deleteCalendar(params, javaCallJs)
    }

    fun setCheckLocationPermissionCb(mCheckLocationPermissionCb: JavaCallJs?) {
        this.mCheckLocationPermissionCb = mCheckLocationPermissionCb
    }

    //原生通知H5刷新页面
    fun loadUrl(url: String) {
        // Replaces the received URL so later fallbacks use it, broadcasts the change, runs the
        // network and login checked load, then also calls loadUrl directly on mWebView.
        mReceivedUrl = url
        updateCurrentUrl(url)
        checkNetBeforeLoadUrl(mReceivedUrl)
        mWebView?.loadUrl(url)
    }

    /**
     * 通知H5客户端事件
     */
    fun notifyClientEventValue(value: String) {
        val webViewMaintainer =
            delegateManager?.webViewSettingDelegate?.getWebViewNavigationMaintainer()
        // Skipped when detached or when no maintainer exists yet.
        if (!isAdded || webViewMaintainer == null) {
            return
        }
        webViewMaintainer.notifyClientEventValue(value)

    }

    /**
     * Created with the fragment, so preCreatedWebView and the registered clients use the same
     * instance that onViewCreated hands to initAllDelegate.
     */
    private val webCreator = WebViewCreatorDelegate()

    private val preInterfaceDelegate = PreInterfaceDelegate()

    override fun createViewModel(): WebViewBrowserViewModel {
        return WebViewBrowserViewModel()
    }


    /**
     * Always false: this fragment uses its own binding.loadingView for loading and error states.
     */
    override val needLoadingView: Boolean by lazy {
        false
    }


    fun registerIWebClient(iWebClient: IWebClient) {
        // Stored on webCreator, the shared instance that initAllDelegate and preCreatedWebView
        // also use.
        webCreator.tempIWebClient = iWebClient
    }

    fun registerIWebChromeClient(iWebChromeClient: IWebChromeClient) {
        webCreator.tempIWebChromeClient = iWebChromeClient
    }
}
