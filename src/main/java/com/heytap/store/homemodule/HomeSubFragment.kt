/*
 * Shows one tab of the store home page or event page, either as a native list built from
 * HomeSubViewModel data or as an embedded H5 fragment, chosen by the tab_type argument. In
 * onCreate the arguments build a DelegateManagement that holds the delegates for that tab type. On
 * the first onViewCreated the refresh/background, theme, login and list or web delegates are wired
 * up, view-model LiveData is observed, and the first request starts once account info comes back.
 * Scroll offsets pass from the list or web delegate through onScrollY to the parent fragment or
 * activity, the floating ad, the go-to-top icon and the black card button. Lifecycle callbacks and
 * RxBus events start interval-limited reloads, login-change reloads, screen-size re-requests and
 * black card purchases.
 */
package com.heytap.store.homemodule

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.heytap.store.apm.PageTracker
import com.heytap.store.base.core.connectivity.ConnectivityManagerProxy
import com.heytap.store.base.core.fragment.StoreBaseFragment
import com.heytap.store.base.core.listener.NoFastClickListener
import com.heytap.store.base.core.util.DeviceInfoUtil
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.FirstInNotifyUtil
import com.heytap.store.base.core.util.OStoreScreenAdapterUtil
import com.heytap.store.base.core.util.RxBus
import com.heytap.store.base.core.util.SpUtil
import com.heytap.store.base.core.util.ToastUtil
import com.heytap.store.base.core.util.app.AppConfig
import com.heytap.store.base.core.util.exposure.ExposureScrolledPercentsCondition
import com.heytap.store.base.core.util.exposure.ExposureUtil
import com.heytap.store.base.core.util.isDarkMode
import com.heytap.store.base.core.util.postDelayed
import com.heytap.store.base.core.util.runOnUiThread
import com.heytap.store.base.widget.recyclerview.ParentRecyclerView
import com.heytap.store.base.widget.state.data.StateEmptyBean
import com.heytap.store.base.widget.state.isOStoreStateNetError
import com.heytap.store.business.component.utils.isPad
import com.heytap.store.home.databinding.PfHomeSubFragmentLayoutBinding
import com.heytap.store.homemodule.adapter.viewholder.HomeLiveReservationViewHolder
import com.heytap.store.homemodule.config.HomeConfigUtil
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.HomeTabItemBean
import com.heytap.store.homemodule.data.blackcard.BlackMemberDetailVo
import com.heytap.store.homemodule.delegate.DelegateEnv
import com.heytap.store.homemodule.delegate.DelegateManagement
import com.heytap.store.homemodule.delegate.RecycleDelegate
import com.heytap.store.homemodule.delegate.RefreshAndBackgroundDelegate
import com.heytap.store.homemodule.delegate.ThemeDelegate
import com.heytap.store.homemodule.delegate.WebDelegate
import com.heytap.store.homemodule.model.HomeRootModel
import com.heytap.store.homemodule.utils.getToolbarHeightPx
import com.heytap.store.homemodule.utils.getTopBarBgHeightPx
import com.heytap.store.homemodule.utils.handleProductPage
import com.heytap.store.homemodule.utils.setTopBarBgHeightPx
import com.heytap.store.homemodule.viewmodel.HomeDataConfigCheckViewModel
import com.heytap.store.homemodule.viewmodel.HomeSubViewModel
import com.heytap.store.homemodule.widget.multimedia.MuteScheduler
import com.heytap.store.homeservice.FragmentThemeState
import com.heytap.store.homeservice.IFragmentAction
import com.heytap.store.homeservice.IThemeProvider
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.platform.tools.ContextGetterUtils
import com.heytap.store.platform.tools.LogUtils
import com.heytap.store.platform.tools.NetworkUtils
import com.heytap.store.platform.tools.SizeUtils
import com.heytap.store.usercenter.AccountInfo
import com.heytap.store.usercenter.IStoreUserService
import com.heytap.store.usercenter.LoginCallBack
import com.oneplus.member.R

import io.reactivex.Observable
import io.reactivex.Observer as RxObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import org.json.JSONObject

/**
 *首页子页面
 */
class HomeSubFragment : StoreBaseFragment<HomeSubViewModel, PfHomeSubFragmentLayoutBinding>(),
    TopbarThemeState, IThemeProvider, IFragmentAction {
    /**
     * Cached references to the delegates inside delegateManagement, copied in initDelegate; before
     * that they are null, so every use is null-safe.
     */
    private var themeDelegate: ThemeDelegate? = null
    private var refreshLayoutDelegate: RefreshAndBackgroundDelegate? = null
    private var recycleDelegate: RecycleDelegate? = null
    /**
     * Built in onCreate by initArgsAndDelegate and stays null when the fragment has no arguments.
     */
    var delegateManagement: DelegateManagement? = null
    /**
     * Set only for tabType 1 in initViewSub; on web tabs the list view is removed from the layout
     * and this stays null.
     */
    private var subRecommendGoods: ParentRecyclerView? = null
    var webDelegate: WebDelegate? = null
    /**
     * Handle captured in onSubscribe of the RxBus observer and disposed in unInitRxBus from
     * onDestroy.
     */
    private var mDisposable: Disposable? = null
    private var mObservable: Observable<RxBus.Event>? = null

    /**
     * Last image size class sent to the server, either "960x1920" or "1680x2400";
     * onDisplayChangeRequest compares against it to decide whether a new request is needed.
     */
    private var mCurrentSize = ""
    private var mCurrentScreenType = 0//手机横竖屏，平板小窗监测声明
    /**
     * Last screen width in dp; a change in width alone relays out the list without a new request.
     */
    private var mCurrentScreenWidthDp = 0
    /**
     * Mirrors the last onHiddenChanged value so that onResume can skip list refreshes for a hidden
     * tab.
     */
    private var mIsHidden = false
    /**
     * Set when the login state changes while the page is hidden. onHiddenChanged(false) consumes
     * it, and it blocks the interval refresh in onResume so that the login reload runs instead.
     */
    private var isLoginChangeRequestData = false

    //黑卡区变量
    private var isDoingBlackCardPay = false
    /**
     * Black card area flag from the arguments: it starts the page with the loading view, requests
     * black card info before items, and enables the bottom purchase button logic.
     */
    private var isBlackCardArea = false
    /**
     * Scroll distance in px beyond which the bottom black card button appears, set by the
     * "heightChanged" event; 0 means no value has been received yet, and the button logic is
     * skipped.
     */
    var blackCardBtnShowMaxInstance = 0
    /**
     * Computed in addBlackCardInfoData from the member status and the button text;
     * blackCardAreaScrollChange shows the button only while this is true.
     */
    private var isCanShowBlackCardBottomBtn = false
    private var mBlackCardInfo: BlackMemberDetailVo? = null
    private var mRotatingAlertDialog: AlertDialog? = null

    /**
     * Whether the go-to-top icon is used at all; when false, both initGotoTopIcon and the scroll
     * visibility update return early.
     */
    private var needGotoTopImage = false
    /**
     * Tab index among siblings; index 0 alone gets the background color config, floating ads, top
     * bar height setup, the home config check and recommend LiveData updates.
     */
    private var tabPosition = 0
    /**
     * When false, resetListPadding uses no top padding and handleProductPage receives true as its
     * flag.
     */
    private var needTopPadding = false
    /**
     * Read from the arguments with a default of empty; an empty name skips handleProductPage
     * formatting of the response.
     */
    private lateinit var tabName: String
    /**
     * Starts true only for tab 0 and is then kept in sync by
     * onFragmentSelected/onFragmentUnSelected; it gates the one-time exposure report and
     * background application.
     */
    private var isSelected = false
    /**
     * Ensures exposure tracking is configured only once, on the first successful data load while
     * selected.
     */
    private var isReport = false

    override fun getLayoutId(): Int = R.layout.pf_home_sub_fragment_layout
    /**
     * Asks the base fragment to provide a loading view, which showLoadingView/hideLoadingView
     * toggle.
     */
    override val needLoadingView: Boolean = true

    /**
     * Limits the heavy setup in onViewCreated to the first view creation of this instance; a
     * recreated view does not wire delegates or observers again.
     */
    private var isFirstCreate = true
    private lateinit var omsId: String
    /**
     * Values other than 1 and 2 create neither a list nor a web delegate.
     */
    var tabType = 1//1：原生页，2：链接页
    /**
     * Unique key per tab position, for example tabPosition 3 gives "HomeSubFragment_3"; it tags
     * subRecommendParent and goes with each getItems call.
     */
    private var loadPageKey = ""//唯一页码，用于apm页面耗时统计

    /**
     * Lets resetListPadding set the top bar background height only once, on the first load of tab
     * 0.
     */
    var isFirstFetchTopBar = true

    /**
     * Network availability sampled in onAttach; onReload uses it to ignore the first reload when
     * the page started online.
     */
    private var netWorkStatus = true

    /**
     * Cleared by the first onReload that is ignored, so every later call reloads.
     */
    private var isFirstReload = true

    @SuppressLint("MissingPermission")
    override fun onAttach(context: Context) {
        // Sampled before super.onAttach, so the value reflects the network at attach time.
        netWorkStatus = NetworkUtils.isAvailable(context)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Uses the page background color resource for the state views.
        stateBgColor = resources.getColor(R.color.pf_core_activity_background)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stores 2 for a tablet and 1 otherwise.
        mCurrentScreenType = if (isPad(activity)) 2 else 1
        // Delegates are built here, before the view exists, so that onViewCreated can wire them to
        // the binding.
        initArgsAndDelegate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tracker name gets a different prefix for the event activity than for the store home,
        // followed by the tab name.
        if (activity is HomeEventsActivity) {
            viewModel.pageTracker = PageTracker("活动页-$tabName", view)
        } else {
            viewModel.pageTracker = PageTracker("商城首页-$tabName", view)
        }
        viewModel.pageTracker?.start()
        // Creation time of the root fragment from the arguments, recorded as "pageStart", or 0
        // when absent.
        val createTime = arguments?.getLong("root_fragment_createTime", 0L)
        viewModel.pageTracker?.pageTrackBean?.eventList?.put("pageStart", createTime ?: 0L)
        binding?.subRecommendParent?.tag = loadPageKey
        // The order matters: initViewSub sets subRecommendGoods, which initDelegate reads;
        // initDelegate sets refreshLayoutDelegate, which initLayouts uses; observeData registers
        // observers before the first request is made.
        if (isFirstCreate) {
            mCurrentSize = getNetHeaderScreenSize()
            mCurrentScreenWidthDp = requireActivity().resources.configuration.screenWidthDp
            isFirstCreate = false
            // Plain home tabs show content at once; black card and event pages show loading until
            // data arrives.
            if (!isBlackCardArea && activity !is HomeEventsActivity) {
                showContentView()
            } else {
                showLoadingView()
            }
            initViewSub()
            initRxBus()
            initDelegate()
            initLayouts()
            observeData()
            refreshAdData()
            // Requests page data only after the account lookup answers, whether or not the user is
            // logged in.
            requestDataWithLoginIdChange()
        }
    }

    override fun createViewModel(): HomeSubViewModel {
        // The view model is scoped to this fragment, so each tab has its own.
        return getFragmentScopeViewModel(HomeSubViewModel::class.java)
    }

    /**
     * 初始化参数
     */
    private fun initArgsAndDelegate() {
        // Without arguments nothing below runs: delegateManagement stays null and the lateinit
        // omsId and tabName stay unset.
        val bundle = arguments ?: return

        //接受参数
        tabType = bundle.getInt("tab_type", 1)
        // An empty omsId makes requestData show the empty view for native tabs instead of
        // requesting.
        omsId = bundle.getString("oms_id", "")
        needTopPadding = bundle.getBoolean("need_content_top_padding", true)
        tabName = bundle.getString("tab_name", "")
        needGotoTopImage = bundle.getBoolean("need_goto_top_image", false)//是否需要回到顶部按钮
        tabPosition = bundle.getInt("tab_position", 0)
        // Only the first tab starts selected; the others wait for onFragmentSelected.
        isSelected = (tabPosition == 0)
        // Derived from the class name and position, so it stays stable across recreations of the
        // same tab.
        loadPageKey = "${HomeSubFragment::class.java.simpleName}_$tabPosition"
        val needTopBgImage = bundle.getBoolean("need_top_bg_image", false)
        val isTabVisible = bundle.getBoolean("is_tab_visible", true)//是否显示Tab布局
        val isFullScreen = bundle.getBoolean("is_full_screen", true)//是否全面屏
        val needTopBarBg = bundle.getBoolean("need_top_bar_bg", false)//是否需要topBar背景
        // The DelegateEnv built below carries these flags; resetListPadding and the items observer
        // later overwrite isFullScreen and isCarousel.
        isBlackCardArea = bundle.getBoolean("is_black_card_area", false)//是否为黑卡区

        //初始化默认基础Delegate
        delegateManagement = DelegateManagement(
            DelegateEnv(
                isDarkMode(this),
                isFullScreen = isFullScreen,
                needTopBarBg = needTopBarBg,
                tabVisible = isTabVisible,
                hasTopBgImage = needTopBgImage,
                isCarousel = false,
                tabName = tabName,
                omsId = omsId,
                net = getSimpleNetworkInfo(),
                scene = scene
            )
        )

        //初始化各子类布局的Delegate
        delegateManagement?.apply {
            // Base delegates are created first, then the list or web delegate for the tab type,
            // and finally the bundle is handed on.
            createDelegate()
            if (tabType == 1) {
                createRecycleDelegate()
            } else if (tabType == 2) {
                createWebDelegate()
            }

            initArgs(bundle)
        }
    }

    /**
     * 初始化UI
     */
    private fun initViewSub() {
        // Native tabs keep a reference to the RecyclerView; web tabs detach it and inflate the
        // stub that holds the web container.
        if (tabType == 1) {
            subRecommendGoods = binding?.subRecommendGoods
        } else if (tabType == 2) {
            binding?.apply {
                (subRecommendGoods.parent as? ViewGroup)?.removeView(subRecommendGoods)
                // The stub must be inflated before initDelegate looks up pf_home_web_frame inside
                // subRecommendParent.
                pfHomeWebFragment.viewStub?.inflate()//初始化WebView容器
            }
        }
    }

    /**
     * 初始化Delegate管理类
     */
    private fun initDelegate() {
        delegateManagement?.apply {
            refreshAndBgDelegate?.apply {
                refreshLayoutDelegate = this
                // Passes in the lazily computed threshold, which is 1.5 times the app bar element
                // change dimension.
                appBarTransparentChangeThresholds = this@HomeSubFragment.appBarTransparentChangeThresholds
                onViewBinding(binding)
                // Applies the background color config only on the first tab, matching the color
                // LiveData observed in observeData.
                if (tabPosition == 0) backgroundColorConfig()//仅首页
                initRefreshLayout()

                //下拉刷新监听
                onPullRefreshListener = { percent, offset ->
                    val scrollToTopPercent = HomeConfigUtil.getHomePullAutoScrollToTop(40)
                    //下拉距离较小时，列表回到顶部
                    if (percent <= 0 && offset > 0 && offset < scrollToTopPercent) {
                        // The threshold comes from config with a default of 40. For example,
                        // percent 0 with offset 25 scrolls the list back to top and flags the pull
                        // translate; offset 0 or offset 50 does not.
                        this@HomeSubFragment.delegateManagement?.themeDelegate?.themeState?.setPullRefreshTranslate(true)
                        this@HomeSubFragment.recycleDelegate?.scrollToTop(this@HomeSubFragment)
                    }

                    this@HomeSubFragment.delegateManagement?.themeDelegate?.themeState?.setRefreshPullDownPercent(percent)
                    onRefreshPullDown(this@HomeSubFragment, percent)
                }
                //刷新监听
                onRefreshListener = {
                    if (tabType == 2) {
                        // A web tab stops the refresh spinner at once, then shows and reloads the
                        // embedded fragment, since no list request is involved.
                        subRecommendRefresh?.finishRefresh()
                        this@HomeSubFragment.webDelegate?.showFragment(childFragmentManager)
                        this@HomeSubFragment.webDelegate?.refresh()
                    } else {
                        // Native tabs reload through requestData; both branches then refresh ads
                        // and ask the parent to reload tab data with a null tab.
                        requestData()
                    }
                    refreshAdData()
                    (parentFragment as? TopbarThemeState)?.applyTabNewData(null)//通知父布局刷新Tab数据
                }
                // A quick return refreshes item data on the list delegate with true and sends no
                // network request.
                onShortTimeRefreshActionListener = {//短时间返回刷新
                    this@HomeSubFragment.recycleDelegate?.onRefreshItemData(true)
                }
            }
        }
        delegateManagement?.apply {
            themeDelegate?.apply {
                this@HomeSubFragment.themeDelegate = this
                // Theme delegate offsets go to the parent unchanged; list and web offsets are
                // negated in onScrollY first.
                this.onScrollListener = { scrollByDy, tag ->
                    reportScrollYToParent(scrollByDy, tag)
                }
            }
        }
        delegateManagement?.loginDelegate?.apply {
            // Runs when the login state changes; the change is ignored when the activity is
            // finishing or the fragment is detached.
            onRefreshListener = {
                this@HomeSubFragment.activity?.let { currActivity ->
                    if (!currActivity.isFinishing && !this@HomeSubFragment.isDetached) {
                        // Checks the parent fragment when there is one, otherwise this fragment.
                        if ((this@HomeSubFragment.parentFragment ?: this@HomeSubFragment).isHidden) {
                            LogUtils.d("登录变化", "保存状态")
                            // A hidden page only records the change; onHiddenChanged(false)
                            // performs the reload later.
                            isLoginChangeRequestData = true
                        } else {
                            LogUtils.d("登录变化", "直接刷新")
                            loginChangeRequestData()
                        }
                    }
                }
            }
        }
        if (tabType == 1) {
            delegateManagement?.recycleDelegate?.apply {
                this@HomeSubFragment.recycleDelegate = this
                // This return leaves initDelegate itself, since apply is inline, so
                // delegateManagement.onViewCreated is not reached when the list view is missing.
                val recommendGoods = this@HomeSubFragment.subRecommendGoods ?: return
                subRecommendGoods = recommendGoods
                // A list scroll updates parent reporting, ads and icons via onScrollY, then the
                // background and top bar from the same dy.
                onScrollListener = { dy, tag ->
                    onScrollY(dy, tag)
                    refreshLayoutDelegate?.backGroundChangeByScroll(dy)
                    refreshLayoutDelegate?.topBarChangeByScroll(dy)
                }
                // The theme info passed here is whatever the theme delegate holds at this moment;
                // it stays null if no theme delegate exists.
                initRecyclerView(
                    this@HomeSubFragment,
                    this@HomeSubFragment.tabPosition,
                    this@HomeSubFragment.lifecycle,
                    this@HomeSubFragment.themeDelegate?.themeInfo,
                    this@HomeSubFragment.tabType,
                    this@HomeSubFragment.isBlackCardArea
                )
            }//对应类型的Delegate初始化
        } else if (tabType == 2) {
            delegateManagement?.webDelegate?.apply {
                this@HomeSubFragment.webDelegate = this
                onScrollListener = { dy, tag ->
                    onScrollY(dy, tag)
                    refreshLayoutDelegate?.backGroundChangeByScroll(dy)
                    refreshLayoutDelegate?.topBarChangeByScroll(dy)
                }

                //初始化h5Fragment
                fragmentView =
                    this@HomeSubFragment.binding?.subRecommendParent?.findViewById<ViewGroup>(R.id.pf_home_web_frame)
                // The container id matches the frame found above, so the H5 fragment lands inside
                // the inflated stub.
                createH5Fragment(childFragmentManager, arguments, R.id.pf_home_web_frame)

                // No list data arrives for a web tab, so the loading spinner is removed here.
                hideLoadingView() //H5页直接隐藏加载转圈
                // Posted 100 ms later with a null list, which gives no black card detail and the
                // default 10dp extra padding, and a top padding equal to the top bar offset when
                // needTopPadding is true.
                this@HomeSubFragment.binding?.subRecommendRefresh?.postDelayed({ resetListPadding(null) }, 100L)
            }
        }
        // Notifies the management object after the delegates have been wired.
        delegateManagement?.onViewCreated()
    }

    /**
     * 初始化Layouts
     */
    private fun initLayouts() {
        // The list delegate is present only on native tabs; the refresh delegate call needs an
        // attached context.
        delegateManagement?.recycleDelegate?.initLayouts(context)
        refreshLayoutDelegate?.initRefreshBg(requireContext())
        // Must run before the scroll listeners are set, because the floating ad scroll listener
        // passed below comes from the ad delegate created here.
        initFloatingAds()

        //设置滚动监听动画
        delegateManagement?.recycleDelegate?.initRecyclerViewScrollListeners(
            this,
            refreshLayoutDelegate,
            delegateManagement?.floatingAdManager?.scrollListener
        )

        // The icon stays hidden until scrolling passes one screen height.
        initGotoTopIcon()

        //设置TopBar的高度
        if (tabPosition == 0 && delegateManagement?.env?.needTopBarBg == true) {
            // Sets the top bar background height from the parent once the layouts exist;
            // resetListPadding can set it again on the first load.
            setTopBarBgHeightPx(onGetParenTopBarHeight())
        }
    }

    /**
     * 初始化悬浮ImageView
     */
    private fun initGotoTopIcon() {
        if (!needGotoTopImage) return
        binding?.subRecommendScrollTop?.apply {
            visibility = VISIBLE
            // Scrolls both delegates to top and may trigger an interval-limited reload.
            setOnClickListener {
                scrollToTop()
            }
        }
    }

    /**
     * 初始化悬浮窗
     */
    private fun initFloatingAds() {
        if (hasFloatingAdView()) {
            // The ad view is attached to the fragment's root, which is assumed to be a ViewGroup.
            binding?.root?.let { rootView ->
                delegateManagement?.createFloatAdDelegate(rootView as ViewGroup)
            }
        }
    }

    private fun initBlackCardOpenBtn() {
        // Tablets get a 344dp wide purchase button and phones 220dp; the layout params are assumed
        // to be ConstraintLayout params.
        if (isPad(requireActivity())) {
            binding?.ilBlackcardBtn?.llBlackCardBtnRoot?.let {
                val blackCardBtnLayoutParams = it.layoutParams as ConstraintLayout.LayoutParams
                blackCardBtnLayoutParams.width = DisplayUtil.dip2px(344f)
                it.layoutParams = blackCardBtnLayoutParams
            }
        } else {
            binding?.ilBlackcardBtn?.llBlackCardBtnRoot?.let {
                val blackCardBtnLayoutParams = it.layoutParams as ConstraintLayout.LayoutParams
                blackCardBtnLayoutParams.width = DisplayUtil.dip2px(220f)
                it.layoutParams = blackCardBtnLayoutParams
            }
        }
        // The click listener drops quick repeats, and addBlackCardToShop adds its own 500 ms and
        // in-flight checks.
        binding?.ilBlackcardBtn?.clBlackCardBottomBtn?.setOnClickListener(object :
            NoFastClickListener(NoFastClickListener.FAST_CLICK_INTERVAL) {
            override fun onNoFastClick(v: View) {
                addBlackCardToShop(mBlackCardInfo?.btnInfo?.skuId)
            }
        })
    }

    /**
     * 初始化RxBus
     */
    private fun initRxBus() {
        // Registers for every RxBus.Event, and the observer below dispatches by tag on the main
        // thread.
        mObservable = RxBus.get().register(RxBus.Event::class.java)
        mObservable?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : RxObserver<RxBus.Event> {
                override fun onSubscribe(d: Disposable) {
                    mDisposable = d
                }

                override fun onNext(event: RxBus.Event) {
                    // A live appointment update needs a Long payload; events with that tag and any
                    // other payload type are dropped.
                    if ("live_appoint_status_for_home_live" == event.tag && event.o is Long) {
                        liveAppointStatusForHomeLive(event)
                    } else if ("notifyPayResult" == event.tag) {
                        //黑卡区协议回调
                        blackCardPayResult(event)
                    } else if ("RN_Blackcard" == event.tag) {
                        //黑卡区协议回调
                        rnOpenBlackCard(event)
                    } else if ("home_all_scenes_subscribe_success" == event.tag){
                        homeAllScenesSubscribeSuccess(event)
                    }
                }

                // Errors and completion are ignored, so an error ends delivery with no recovery.
                override fun onError(throwable: Throwable) {}
                override fun onComplete() {}
            })
    }

    /**
     * 接受所有场景订阅成功的通知事件
     */
    private fun homeAllScenesSubscribeSuccess(event: RxBus.Event) {
        // The floating ad is refreshed, with the subscribe-notice flag set, only when system
        // notifications are off for the app.
        if (!FirstInNotifyUtil.isNotificationEnabled(ContextGetterUtils.getApp())) {
            //通知未开启时刷新浮窗广告
            refreshAdData(true)
        }
    }

    /**
     * 取消RxBus
     */
    private fun unInitRxBus() {
        // Unregisters from RxBus first, then disposes the subscription if it is still active.
        val observable = mObservable
        if (null != observable) {
            RxBus.get().unregister(RxBus.Event::class.java, observable)
        }
        if (null != mDisposable && !mDisposable!!.isDisposed) {
            mDisposable!!.dispose()
        }
    }

    /**
     * 刷新直播预约条目
     *
     * @param event event
     */
    private fun liveAppointStatusForHomeLive(event: RxBus.Event) {
        // The payload cast is safe because onNext checked that it is a Long.
        val liveInfoId = event.o as Long
        subRecommendGoods?.let {
            if (it.layoutManager is LinearLayoutManager) {
                val layoutManager = it.layoutManager as LinearLayoutManager
                // Walks the attached child views; getChildAt returns null past the last child, and
                // the let skips those.
                for (i in 0..layoutManager.itemCount) {
                    val childAt = layoutManager.getChildAt(i)
                    childAt?.let { itemView ->
                        val viewHolder = it.getChildViewHolder(itemView)
                        // Only live reservation holders are updated, each with the same live info
                        // id.
                        if (viewHolder is HomeLiveReservationViewHolder) {
                            viewHolder.updateReservationButtonStatus(liveInfoId)
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断当前页面是否有浮窗广告
     * 仅首页第一个Tab显示浮窗广告，活动页与黑卡区不显示
     */
    private fun hasFloatingAdView(): Boolean {
        // Compares activity class names as strings, so subclasses of the two excluded activities
        // still count as having a floating ad.
        return tabPosition == 0 && activity?.javaClass?.simpleName != "HomeEventsActivity" && activity?.javaClass?.simpleName != "BlackCardAreaActivity"
    }

    /**
     * 设置topBar的背景可见性，以及内容是否需要设置paddingTop
     *
     * @param list list
     */
    private fun resetListPadding(list: List<HomeDataBean>?) {
        val firstDataBean = list?.getOrNull(0)
        //黑卡详情页判断
        val isBlackCardDetail = firstDataBean?.modelCode == 826 || firstDataBean?.modelCode == 828 || firstDataBean?.modelCode == 83811
        // A first item with model code 826, 828 or 83811 marks a black card detail page, and
        // env.isFullScreen is set to that result, replacing the argument value.
        delegateManagement?.env?.isFullScreen = isBlackCardDetail
        val isTabVisible = delegateManagement?.env?.isTabVisible ?: true

        //Topbar背景高度仅设置一次
        if (tabPosition == 0 && isFirstFetchTopBar) {
            // The height is set once and only when the env asks for a top bar background.
            if (delegateManagement?.env?.needTopBarBg == true) {
                isFirstFetchTopBar = false
                setTopBarBgHeightPx(onGetParenTopBarHeight())
            }
        }
        // Top bar area height, which depends on whether the tab bar is visible.
        val topBarAreaOffset = getTopBarBgHeightPx(context, isTabVisible)

        val paddingTop = if (isBlackCardDetail || !needTopPadding) 0 else topBarAreaOffset
        refreshLayoutDelegate?.resetPaddingTop(paddingTop)
        //顶部栏预留位置同步
        val sdkEnv = AppConfig.getInstance().sdkEnv
        // In the SDK environment no top bar space is reserved; otherwise it is the full top bar
        // offset.
        if (sdkEnv) {
            refreshLayoutDelegate?.resetTopBarHeight(0)
        } else {
            refreshLayoutDelegate?.resetTopBarHeight(topBarAreaOffset)
        }
        // A first item with model code 821 also drops the extra list padding.
        val isFirstManba = firstDataBean != null && firstDataBean.modelCode == 821
        //默认设置topPadding  10dp
        val extraTopPadding = if (!isBlackCardDetail && !isFirstManba) SizeUtils.dp2px(10f) else 0
        // Example: a normal list with needTopPadding true gets the top bar offset plus 10dp; a
        // black card detail list gets 0 and 0.
        recycleDelegate?.resetPaddingTop(paddingTop, extraTopPadding)
    }

    /**
     * The event activity reports "Page_HomeEvents"; every other host reports "Page_Main_Home".
     */
    override val scene: String
        get() = if (requireActivity() is HomeEventsActivity) {
            "Page_HomeEvents"
        } else {
            "Page_Main_Home"
        }

    /**===========================ViewModel 数据监听模块===========================*/
    /**
     * 监听ViewModel数据返回
     */
    private fun observeData() {
        //背景色更新,仅仅首页Tab
        if (tabPosition == 0) {
            // Observed with the fragment as owner, so updates continue while the view is
            // recreated.
            HomeRootModel.getColorConfigLiveData()
                .observe(this) { colorConfig ->
                    if (isAdded) {
                        // Rebinds every holder so each picks up the new background color.
                        recycleDelegate?.adapter?.notifyDataSetChanged()//背景色遍历所有ViewHolder
                        colorConfig.color?.let {
                            //更新刷新布局背景变化
                            if (it == 1) {
                                // Only color value 1 also updates the refresh layout background.
                                refreshLayoutDelegate?.backgroundColorConfig()
                            }
                        }
                    }
                }
        }

        //黑卡区请求
        viewModel.blackCardInfo.observe(this) { blackMemberDetailVo: BlackMemberDetailVo? ->
            loadItemData(refresh = false, blackCardInfo = blackMemberDetailVo)
            // Items are loaded even when the info is null; the button data is bound only for a
            // non-null value.
            if (null != blackMemberDetailVo) {
                mBlackCardInfo = blackMemberDetailVo
                addBlackCardInfoData(blackMemberDetailVo)
            }
        }

        // Tied to the view lifecycle; a loading signal without network shows the network error
        // view instead of the spinner.
        viewModel.loadingState.observe(viewLifecycleOwner) { loading ->
            if (loading == true) {
                //网络错误状态
                if (!ConnectivityManagerProxy.hasAvailableNet(ContextGetterUtils.getApp())) {
                    // Checks connectivity at signal time, not the value sampled in onAttach.
                    showNetWorkErrorView()
                } else {
                    showLoadingView()
                }
            }
        }


        // Responses arriving after the activity is destroyed or finishing are dropped.
        viewModel.items.observe(this) { homeResponseData ->
            if (activity?.isDestroyed == true || activity?.isFinishing == true) return@observe
            homeResponseData?.let {
                if (tabName.isNotEmpty()) {
                    // Responses are formatted in place before the empty check.
                    handleProductPage(context, it, tabName, !needTopPadding)//格式化数据
                }
            }

            //顶部区域适配
            delegateManagement?.env?.isCarousel = false
            // isCarousel is reset above first. Empty means a null response, or a native tab whose
            // data is null or empty; web tabs with no data continue.
            val showEmpty = homeResponseData == null || (tabType == 1 && (homeResponseData.data.isNullOrEmpty()))
            if (showEmpty) {
                // The theme is applied without data, so the background stays consistent behind the
                // empty view.
                themeDelegate?.applyTheme(context, this@HomeSubFragment, subRecommendGoods)
                showEmptyView(StateEmptyBean(getString(R.string.pf_home_not_content)))
                return@observe
            }

            homeResponseData?.let {
                val currentScreenSize = getNetHeaderScreenSize()
                // Drops responses fetched for another size class, for example "960x1920" while the
                // screen now needs "1680x2400"; a response with an empty size is accepted.
                if (it.current_screen_size.isNotEmpty() && (it.current_screen_size != currentScreenSize)) {
                    return@observe
                }

                // The search layout is shown only in the event activity and only after a
                // non-empty, current response.
                if (activity is HomeEventsActivity) {
                    (activity as HomeEventsActivity).showSearchLayout()
                }
                val first = homeResponseData.data?.getOrNull(0)
                // Uses the same three model codes as resetListPadding for the carousel flag.
                delegateManagement?.env?.isCarousel =
                    first?.modelCode == 826 || first?.modelCode == 828 || first?.modelCode == 83811

                // Stops the refresh spinner as a success.
                refreshLayoutDelegate?.hideRefreshing(tabName, false)
                //检查distinctId是否需要更新
                delegateManagement?.loginDelegate?.checkDistinctId()
                //布局解析开始
                viewModel.pageTracker?.pageTrackBean?.eventList?.put(
                    "layoutStart", System.currentTimeMillis()
                )

                //平板横竖屏数据修改
                val pad = isPad(requireActivity())
                // Every bean is tagged with the current tablet state before the list delegate
                // receives the data.
                it.data?.forEach { bean ->
                    bean.isPad = pad
                }
                //列表数据收到，更新适配
                recycleDelegate?.onReceiveData(it, false, tabName)
                //曝光统计
                if (isSelected && !isReport) {
                    // Exposure uses a 2000 ms scrolled-percent condition and is configured once,
                    // on the first load while selected.
                    isReport = true
                    ExposureUtil.getInstance()
                        .setScrolledPercentsCondition(ExposureScrolledPercentsCondition(2 * 1000))
                    ExposureUtil.getInstance().delayExposure(subRecommendGoods)
                }

                //topBar处理
                resetListPadding(it.data)
                //loading隐藏
                if (isBlackCardArea) {
                    // Black card pages keep the spinner 500 ms longer than other pages.
                    postDelayed(500L) {
                        hideLoadingView()
                    }
                } else {
                    hideLoadingView()
                }

                //背景图处理
                themeDelegate?.applyTheme(context, this@HomeSubFragment, subRecommendGoods, it.data)
                //黑卡详情页背景处理
                initBlackCardAreaLayout()
                //记录推荐流所在位置
                getRecommendFlowViewIndex(it.data)
                // Only the first tab publishes whether a recommend holder exists, from the index
                // just computed.
                if (tabPosition == 0) {
                    HomeRootModel.getHasRecommendLiveData().postValue(hasRecommend())
                }
            }
        }
        // An error stops the refresh spinner as a failure and hides the web fragment.
        viewModel.error.observe(this) { throwable: Throwable? ->
            refreshLayoutDelegate?.hideRefreshing(tabName, true)
            webDelegate?.hideFragment(childFragmentManager)
            initBlackCardAreaLayout()
            if (throwable != null) {
                // Checks the wrapped cause when there is one, so a network failure wrapped in
                // another exception still shows the network error view.
                val cause = throwable.cause ?: throwable
                if (isOStoreStateNetError(cause)) {
                    showNetWorkErrorView()
                } else {
                    showErrorView()
                }
            } else {
                showErrorView()
            }
        }
    }

    private fun getRecommendFlowViewIndex(list: List<HomeDataBean>?) {
        // A null or empty list keeps the previous index.
        if (list.isNullOrEmpty()) return
        // Stops at the first item with model code 816 or 817; if none matches, the previous value
        // stays. Example: a match at index 3 stores 3.
        for (i in list.indices) {
            if (list[i].modelCode == 816 || list[i].modelCode == 817) {
                recommendViewIndex = i
                break
            }
        }
    }


    /**===================================请求加载数据模块===================================*/
    /**
     * 推荐流在列表中的位置
     */
    var recommendViewIndex = 0

    /**
     * 请求网络数据
     */
    private fun requestData(refresh: Boolean = false) {
        // Resets the stay strategy on every request path, including the empty-omsId path.
        recycleDelegate?.resetFromStayStrategy()
        // Only the first tab also requests the home data check config.
        if (tabPosition == 0) {//首页
            HomeDataConfigCheckViewModel.requestHomeDataCheckConfig()
        }

        if (omsId.isNotEmpty()) {
            // Black card pages fetch member info first; its observer then calls loadItemData with
            // that info.
            if (isBlackCardArea) {
                viewModel.getBlackCardInfo()
            } else {
                loadItemData(refresh = refresh)
            }
            return
        }

        //没有omsId时，原生页显示空页面
        if (tabType == 1) {//原生
            // A native tab with no omsId shows the empty view; a web tab with no omsId does
            // nothing.
            themeDelegate?.applyTheme(context, this, subRecommendGoods)
            showEmptyView(StateEmptyBean(getString(R.string.pf_home_not_content)))
        }
    }

    /**
     * 加载页面数据
     */
    private fun loadItemData(
        refresh: Boolean = false,
        blackCardInfo: BlackMemberDetailVo? = null
    ) {
        // The size sent with the request lets the items observer drop the response if the size
        // class has changed by the time it arrives.
        val currentScreenSize = getNetHeaderScreenSize()
        viewModel.getItems(
            omsId,
            tabPosition,
            loadPageKey,
            isBlackCardArea,
            blackCardInfo,
            currentScreenSize,
            refresh
        )
    }

    /*
     *登录变化后刷新推荐位与页面数据
     */
    private fun loginChangeRequestData() {
        // Clears the pending flag first, so a later onHiddenChanged does not reload again.
        isLoginChangeRequestData = false
        // -1 means no recommend holder was found, and the recommend refresh is skipped.
        val currentIndex = recycleDelegate?.getRecommendHolderIndex() ?: -1
        if (currentIndex != -1) {
            recycleDelegate?.refreshRecommend("", currentIndex)
        }
        LogUtils.d("登录变化", "loginChangeRequestData")
        // Posted through runOnUiThread, so the request starts on the UI thread whatever thread the
        // login callback used.
        runOnUiThread {
            requestData()
        }
    }

    /**
     * 刷新页面
     */
    override fun reload() {
        // An explicit reload does not pass through the first-reload check in onReload.
        LogUtils.d("HomeSub", "reload")
        reloadRequest()
    }

    override fun onReload() {
        super.onReload()
        // Example: attached online, the first onReload returns without a request; attached
        // offline, every call reloads.
        if (netWorkStatus && isFirstReload) {
            isFirstReload = false
            return
        }
        reloadRequest()
    }

    private fun reloadRequest() {
        LogUtils.d("HomeSub", "onReload")
        // The spinner appears only when no items have loaded yet, so existing content stays
        // visible during the reload.
        if (viewModel.items.value == null) {
            showLoadingView()
        }
        requestData()
    }

    /**
     * 获取账号信息后请求页面数据
     */
    private fun requestDataWithLoginIdChange() {
        // Both callbacks stamp "requestStart" and request data; if the user service is not found,
        // no request is made here.
        HTAliasRouter.getInstance().getService(IStoreUserService::class.java)?.getAccountInfoAsync(
            object : LoginCallBack {
                override fun loginSuccess(account: AccountInfo) {
                    viewModel.pageTracker?.pageTrackBean?.eventList?.put(
                        "requestStart", System.currentTimeMillis()
                    )
                    requestData()
                }

                override fun loginFailed() {
                    viewModel.pageTracker?.pageTrackBean?.eventList?.put(
                        "requestStart", System.currentTimeMillis()
                    )
                    requestData()
                }
            }
        )
    }



    /**
     * 获取头部请求size
     */
    private fun getNetHeaderScreenSize(): String {
        //小屏统一使用大图资源，中大屏统一使用超大图资源
        val firstSize = "960x1920"
        // Small screens request the first size and all others the second; the same pair is
        // compared in onDisplayChangeRequest and the items observer.
        val secondSize = "1680x2400"
        return if (OStoreScreenAdapterUtil.isSmallScreen(requireActivity())) firstSize else secondSize
    }


    /**===================================黑卡区模块===================================*/

    private fun blackCardPayResult(event: RxBus.Event) {
        // Only payload 1 refreshes member info; any other or non-Int payload is ignored.
        val code = event.o as? Int
        if (code == 1) {//支付成功
            refreshBlackCardInfo()
        }
    }

    /**
     * 刷新黑卡信息
     */
    private fun refreshBlackCardInfo() {
        if (requireActivity() == null || requireActivity().isFinishing) return

        // Outside the black card area a payment result does nothing.
        if (isBlackCardArea) {
            viewModel.getBlackCardInfo()
        }
    }

    /**
     * 黑卡区详情调起原生加购
     */
    private fun rnOpenBlackCard(event: RxBus.Event) {
        // Payloads that are not a JSONObject are ignored, and unknown event names fall through the
        // when.
        val jsonObject = event.o as? JSONObject
        jsonObject?.let {
            val eventName = jsonObject.optString("event")
            when (eventName) {
                "heightChanged" -> {
                    // The value is in dp: 76 is subtracted before conversion, then the toolbar
                    // height in px. Example: value 500 gives dip2px(424) minus the toolbar height.
                    blackCardBtnShowMaxInstance = (DisplayUtil.dip2px(jsonObject.optInt("value").toFloat() - 76)) - getToolbarHeightPx(requireActivity())
                }

                "payment" -> {
                    // Uses the sku from the last received member info; with no info the sku is
                    // null and the call does nothing.
                    addBlackCardToShop(mBlackCardInfo?.btnInfo?.skuId)
                }
            }
        }
    }

    /**
     * Time of the last accepted purchase tap, used for the 500 ms interval.
     */
    private var lastClickTime: Long = 0

    /**
     * 添加黑卡加购
     */
    private fun addBlackCardToShop(skuId: Long?) {
        // A null sku does nothing. Example: a tap 300 ms after the last accepted one, or any tap
        // while a purchase is running, is dropped.
        skuId?.let {
            val currentTime = System.currentTimeMillis()
            //点击间隔时间不能小于500毫秒
            if (currentTime - lastClickTime < 500L || isDoingBlackCardPay) return
            // The flag is set before any async work and cleared on no network, a missing user
            // service, login failure, or the order callback.
            isDoingBlackCardPay = true
            lastClickTime = currentTime

            // Without network a toast is shown and the flag is cleared at once.
            if (!DeviceInfoUtil.isNetworkConnected(requireActivity())) {
                ToastUtil.show(
                    requireActivity(), resources.getString(R.string.base_pull_refresh_no_network)
                )
                isDoingBlackCardPay = false
                mRotatingAlertDialog?.dismiss()
                return
            }

            val userService = HTAliasRouter.getInstance().getService(IStoreUserService::class.java)
            // Without a user service the flag is cleared so the button can be used again.
            if (userService == null) {
                refreshBlackCardBtnClickAble()
                return
            }
            // Passing true to isLogin, unlike the false passed in refreshAdData.
            userService.isLogin(true, object : LoginCallBack {
                override fun loginFailed() {
                    isDoingBlackCardPay = false
                    mRotatingAlertDialog?.dismiss()
                }

                override fun loginSuccess(account: AccountInfo) {
                    // The order callback clears the in-flight flag whatever its result.
                    viewModel.startBuyOrder(it) { _, _ ->
                        refreshBlackCardBtnClickAble()
                    }
                }
            })
        }
    }

    /**
     * Clears the purchase guard and dismisses the dialog if there is one.
     */
    private fun refreshBlackCardBtnClickAble() {
        isDoingBlackCardPay = false
        mRotatingAlertDialog?.dismiss()
    }

    /**
     * 设置黑卡区值
     */
    private fun addBlackCardInfoData(blackMemberDetailVo: BlackMemberDetailVo) {
        // Texts are cleared first, so fields not set below stay empty rather than keeping the
        // previous values.
        binding?.ilBlackcardBtn?.tvBlackcardPrice?.text = ""
        binding?.ilBlackcardBtn?.tvBlackcardUnderPriceTag?.text = ""
        binding?.ilBlackcardBtn?.tvBlackcardUnderPrice?.text = ""

        // The button may show only for status 0 or 1 with non-empty button text.
        isCanShowBlackCardBottomBtn =
            ((blackMemberDetailVo.status == 1 || blackMemberDetailVo.status == 0) && !blackMemberDetailVo.btnInfo?.btnText.isNullOrEmpty())

        blackMemberDetailVo.btnInfo?.let { info ->
            if (!info.originalPrice.isNullOrEmpty() && !info.price.isNullOrEmpty()) {//划线价和原价不为空
                // With both prices present, the current price is shown with the currency and the
                // original is struck through; with neither, the price texts stay empty.
                binding?.ilBlackcardBtn?.tvBlackcardUnderPriceTag?.visibility = VISIBLE
                binding?.ilBlackcardBtn?.tvBlackcardUnderPrice?.visibility = VISIBLE
                binding?.ilBlackcardBtn?.tvBlackcardPrice?.text = "${info.currencyTag}${info.price}"
                binding?.ilBlackcardBtn?.tvBlackcardUnderPriceTag?.text = info.currencyTag
                binding?.ilBlackcardBtn?.tvBlackcardUnderPrice?.text = info.originalPrice
                binding?.ilBlackcardBtn?.tvBlackcardUnderPrice?.paint?.flags =
                    Paint.STRIKE_THRU_TEXT_FLAG
            } else if (!info.originalPrice.isNullOrEmpty()) {//原价不为空
                // With only the original price, the struck-through views are hidden and the
                // original is shown as the price.
                binding?.ilBlackcardBtn?.tvBlackcardUnderPriceTag?.visibility = GONE
                binding?.ilBlackcardBtn?.tvBlackcardUnderPrice?.visibility = GONE
                binding?.ilBlackcardBtn?.tvBlackcardPrice?.text =
                    "${info.currencyTag}${info.originalPrice}"
            }
            // The button text is set even when the button is then hidden.
            binding?.ilBlackcardBtn?.tvBlackcardOpend?.text = info.btnText
        }
        // This code path only hides the button; blackCardAreaScrollChange makes it visible during
        // scrolling.
        if (blackMemberDetailVo.status == 2 || !isCanShowBlackCardBottomBtn) {//第三阶段 或 按钮不显示的时候
            binding?.ilBlackcardBtn?.clBlackCardBottomBtn?.visibility =
                GONE
        }
    }

    /**
     * 初始化黑卡详情样式
     */
    private fun initBlackCardAreaLayout() {
        // Runs after every data load and error, but only in the black card area.
        if (!isBlackCardArea) return
        initBlackCardOpenBtn()
        // Both the parent and the list are made transparent so the black card background image
        // shows behind them.
        binding?.subRecommendParent?.let { it.setBackgroundColor(Color.TRANSPARENT) }
        binding?.subRecommendGoods?.let { it.setBackgroundColor(Color.TRANSPARENT) }

        binding?.imgBlackCardBg?.let {
            it.setImageResource(R.drawable.pf_home_black_card_area_bg)
            it.visibility = VISIBLE
        }
    }

    /**
     * ScrollView滚动判断是否展示底部的开通黑卡按钮
     */
    private fun blackCardAreaScrollChange(scrollByDy: Int) {
        // Does nothing until the button is allowed and a threshold has arrived. Example: threshold
        // 600 shows the button at a scroll of 650 and hides it at 500.
        if (isCanShowBlackCardBottomBtn && blackCardBtnShowMaxInstance != 0) {
            binding?.ilBlackcardBtn?.clBlackCardBottomBtn?.let {
                if (scrollByDy >= blackCardBtnShowMaxInstance) {
                    it.visibility = VISIBLE
                } else {
                    it.visibility = GONE
                }
            }
        }
    }

    /**
     * 是否为折叠屏分屏或小窗模式
     */
    private fun isFoldWindowInMultiWindowMode(): Boolean {
        // True only when the fragment is added, the activity is alive, the activity is in
        // multi-window or magic-window mode, and the display is a fold window; any exception gives
        // false.
        var isFoldMultiWindow = false
        try {
            if (!isAdded) return false
            DisplayUtil.isFoldWindow()
            val currActivity = requireActivity()
            if (!currActivity.isFinishing && !currActivity.isDestroyed
                && (currActivity.isInMultiWindowMode || DisplayUtil.isInMagicWindow()) && DisplayUtil.isFoldWindow()
            ) {
                isFoldMultiWindow = true
            }
        } catch (e: Exception) {
        }
        return isFoldMultiWindow
    }


    /**===================================假ActionBar模块===================================*/

    private val appBarElementChangeThreshold: Float by lazy { resources.getDimension(R.dimen.pf_home_appbar_element_change_threshold) }

    /**
     * Lazy dimension reads need resources, so first access must come after attach.
     */
    private val appBarTriggerHeight: Float by lazy { resources.getDimension(R.dimen.pf_home_appbar_trigger_height) }

    /**
     * Passed to the refresh delegate in initDelegate.
     */
    private val appBarTransparentChangeThresholds: Float by lazy { appBarElementChangeThreshold * 1.5f }

    /**
     * 滑动超过一屏时显示回到顶部按钮 (read once, when the fragment is built)
     */
    private val SCROLL_TOP_ICON_VISIBLE_THRESHOLD = DisplayUtil.getScreenHeight(ContextGetterUtils.app)

    /**
     * Scrolls whichever delegate exists, then applies the interval-limited refresh.
     */
    override fun scrollToTop() {
        recycleDelegate?.scrollToTop(this)
        webDelegate?.scrollToTop()
        onRefreshNetData()//回到顶部之后刷新数据
    }

    private fun onRefreshNetData() {
        // The interval is in seconds with a default of 60.
        val homeRequestTimeInterval = HomeConfigUtil.getHomeRequestTimeInterval(60)
        val current = System.currentTimeMillis()
        // The timestamp is saved in SpUtil under the omsId, so it persists and is shared by all
        // tabs with the same omsId.
        val key = "${omsId}_requestTime"
        val beforeRequestTime = SpUtil.getLong(key, 0L)
        val timeInterval = (current - beforeRequestTime) / 1000
        // Example: a last request 100 s ago with a 60 s interval stores the new time and requests;
        // one 30 s ago does nothing.
        if (timeInterval >= homeRequestTimeInterval) {//超过请求间隔才刷新
            SpUtil.putLong(key, current)
            requestData()
        }
    }

    override fun getPageId(): String {
        // Web tabs use the tab name joined with the url argument, or "" without arguments; native
        // tabs use omsId.
        if (tabType == 2) {
            val args = arguments ?: return ""
            return tabName + args.getString("url", "")
        }
        return omsId
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding also hides the floating ad guide.
        if (hidden) delegateManagement?.floatingAdManager?.onGuideHide()
        mIsHidden = hidden
        // Runs the login reload that was deferred while the page was hidden.
        if (!hidden && isLoginChangeRequestData) {
            loginChangeRequestData()
        }
        // The list delegate is told the hidden state on every change.
        recycleDelegate?.onHiddenChanged(hidden)
    }

    /**
     * False until a theme delegate exists.
     */
    override fun canScrollChangeAppbarAlpha(): Boolean {
        return themeDelegate?.canScrollChangeAppbarAlpha() ?: false
    }

    override fun updateTopBarIconStyle(useLightIcon: Boolean) {
    }

    /**
     * 获取初始化ActionBar状态下的ImageView样式
     */
    override fun useLightIcon(): Boolean {
        // Defaults to dark icons when there is no theme delegate.
        return themeDelegate?.useLightIcon() ?: false
    }

    override fun onGetParenTopBarHeight(): Int {
        // Asks the parent fragment first, then the activity, and returns 0 when neither provides
        // the height.
        return (parentFragment as? TopbarThemeState)?.onGetParenTopBarHeight() ?: (activity as? TopbarThemeState)?.onGetParenTopBarHeight() ?: 0
    }

    override fun onStart() {
        super.onStart()
        // Rechecks the screen on each start, which catches size changes that happened while the
        // page was stopped.
        onDisplayChangeRequest(requireActivity().resources.configuration.screenWidthDp)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.d(
            "onDisplay", "onConfigurationChanged:--位置：" + tabPosition + "----" + newConfig.screenWidthDp
        )
        // The screen check runs before the delegates handle the configuration change.
        onDisplayChangeRequest(newConfig.screenWidthDp)
        delegateManagement?.onConfigurationChanged()
    }

    /**
     * 屏幕变化请求
     */
    private fun onDisplayChangeRequest(screenWidthDp: Int) {
        // Hidden or detached pages skip the check, and their stored width is not updated.
        if (!isAdded || !isVisible) return//当前Fragment界面不可见

        val currentScreenSize = getNetHeaderScreenSize()
        LogUtils.d(
            "屏幕适配",
            "onDisplayChangeRequest----当前size:$mCurrentSize,size:$currentScreenSize---mCurrentScreenWidthDp:" + mCurrentScreenWidthDp + ",screenWidthDp:" + screenWidthDp + "," + tabName
        )
        // A changed size class relays out the list, scrolls back to top if needed and requests
        // again with refresh true, so images match the new size.
        if (mCurrentSize != currentScreenSize) {//屏幕类型变化，先刷新，再请求
            LogUtils.d("屏幕适配", "onDisplayChangeRequest----屏幕类型不同---$tabName")
            mCurrentSize = currentScreenSize
            recycleDelegate?.onConfigurationChanged()
            recycleDelegate?.checkRecommendViewHolderAndScrollTop()
            requestData(true)//更新图片size
        } else if (mCurrentScreenWidthDp != screenWidthDp) {//屏幕宽度不同，仅刷新，不重新请求
            // Same size class but a new width: the list is relaid out and no request is made.
            LogUtils.d("屏幕适配", "onDisplayChangeRequest----屏幕类型相同，尺寸不同---$tabName")
            recycleDelegate?.onConfigurationChanged()
            recycleDelegate?.checkRecommendViewHolderAndScrollTop()
        } else {
            LogUtils.d("屏幕适配", "onDisplayChangeRequest----屏幕类型相同，尺寸相同---$tabName")
        }
        // The width is stored in every visible case, so the next comparison starts from it.
        mCurrentScreenWidthDp = screenWidthDp
    }

    override fun onResume() {
        super.onResume()
        // The pause flag is read before being reset, so only a resume after onPause counts as
        // returning from the background.
        val isPause = this.isPause
        this.isPause = false

        //页面可见时刷新列表数据
        if (!mIsHidden) {
            // Visible pages refresh item data with false, which is not the short-return refresh.
            recycleDelegate?.onRefreshItemData(false)
        }
        recycleDelegate?.onHiddenChanged(mIsHidden)
        refreshAdData()

        // Skipped while a login reload is pending, so the two do not both request.
        if (isPause && !mIsHidden && !isLoginChangeRequestData) {//后台切回前台时按间隔刷新数据
            LogUtils.d("再次看见页面主动刷新---$tabName")
            onRefreshNetData()
        }
    }

    /**
     * 根据登录状态刷新浮窗广告
     */
    private fun refreshAdData(isOpenSubscribeNotice: Boolean = false) {
        if (hasFloatingAdView()) {
            // Passing false to isLogin; the ad manager receives login or logout with the notice
            // flag.
            HTAliasRouter.getInstance().getService(IStoreUserService::class.java)?.isLogin(false, object : LoginCallBack {
                override fun loginSuccess(account: AccountInfo) {
                    delegateManagement?.floatingAdManager?.onLogin(isOpenSubscribeNotice)
                }

                override fun loginFailed() {
                    delegateManagement?.floatingAdManager?.onLogout(isOpenSubscribeNotice)
                }
            })
        }
    }

    override fun onStop() {
        super.onStop()
        // The ad guide is hidden whenever the page stops.
        delegateManagement?.floatingAdManager?.onGuideHide()
    }

    /**
     * Set in onPause and cleared in onResume.
     */
    private var isPause = false

    override fun onPause() {
        super.onPause()
        isPause = true
        // Also runs the interval check on pause, which updates the timestamp when the interval has
        // passed.
        onRefreshNetData()
        recycleDelegate?.onHiddenChanged(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.pageTracker?.exit()
        // Delegates are torn down before the RxBus subscription is removed; the mute map cleared
        // below is global.
        delegateManagement?.onDestroy()
        unInitRxBus()
        //清除静音状态Map
        MuteScheduler.getInstances().clear()
    }

    /**===================================设置多个Tab时，数据模块===================================*/
    override fun getTabName(): String = tabName

    /**
     * Tab数据更新时刷新背景图
     */
    override fun applyTabNewData(homeTab: HomeTabItemBean?) {
        // Applies to the matching native tab or to any web tab; a null tab on a web tab stores an
        // empty picture.
        if (homeTab?.nativePageId == omsId || tabType == 2) {
            refreshLayoutDelegate?.apply {
                this.navigateThemePic = homeTab?.navigateThemePic
                // Saved in the arguments so the value is kept with them if the fragment is
                // recreated.
                arguments?.putString("navigate_theme_pic", homeTab?.navigateThemePic ?: "")
                // Unselected tabs store the picture but apply it only on onFragmentSelected.
                if (isSelected) applyBackGround()
            }
        }
    }

    override fun getTabColorArray(): Array<String> {
        // Fixed color strings for the tabs, the same for every tab.
        return arrayOf("#B3000000", "#FF000000")
    }

    /**
     * 当前主题状态
     */
    override val themeSate: FragmentThemeState
        get() {
            // Returns a default state when there is no theme delegate.
            return themeDelegate?.getThemeSate() ?: FragmentThemeState()
        }

    /**
     * 子页面滚动反馈
     */
    override fun onChildScrollVertically(fragment: Fragment, scrollY: Int, tag: Boolean) {
        // Negated before reporting, matching the sign used for list scrolls in onScrollY.
        reportScrollYToParent(-scrollY, tag)
    }

    /**
     * Tab选中时刷新顶部栏与背景
     */
    override fun onFragmentSelected() {
        // Reapplies the top bar and background for the newly selected tab, then marks it selected.
        themeDelegate?.applyTopBarChangesIfNeeded(this, subRecommendGoods, false)
        refreshLayoutDelegate?.applyBackGround()//点击Tab进行背景刷新
        isSelected = true
    }

    override fun onFragmentUnSelected() {
        super<IFragmentAction>.onFragmentUnSelected()
        // Tells the list delegate the page has left view, then clears the selected flag.
        recycleDelegate?.onLeaveUserVision()
        isSelected = false
    }

    /**
     * 向父页面反馈滚动距离
     */
    private fun reportScrollYToParent(scrollY: Int, tag: Boolean = false) {
        // Stores the offset in the theme state, then reports to the parent fragment, or else the
        // activity; with neither, nothing is forwarded.
        themeDelegate?.themeState?.scrollY = scrollY
        if (parentFragment is TopbarThemeState) {
            (parentFragment as TopbarThemeState).onChildScrollVertically(
                this,
                scrollY,
                tag
            )
        } else if (activity is TopbarThemeState) {
            (activity as TopbarThemeState).onChildScrollVertically(
                this,
                scrollY,
                tag
            )
        }
    }

    /**
     *设置Y轴滑动反馈
     */
    private fun onScrollY(scrollY: Int, tag: Boolean = false) {
        // The floating ad receives the raw offset; the parent and the go-to-top icon receive the
        // negated value.
        delegateManagement?.floatingAdManager?.onScroll(scrollY)
        val negativeScrollY = -scrollY
        reportScrollYToParent(negativeScrollY, tag)
        // The icon check negates the value back, so the test compares the raw scroll offset with
        // the screen height.
        updateScrollTopIconVisibilityIfNeeded(negativeScrollY.toFloat())
        // The black card button uses the raw, non-negated offset.
        if (isBlackCardArea) {
            blackCardAreaScrollChange(scrollY)
        }
        // On web tabs pull-to-refresh is enabled only while scrollY is 0 or less, unless pulling
        // has been disabled.
        if (refreshLayoutDelegate?.disablePullDownRefresh == false && tabType == 2) {
            refreshLayoutDelegate?.subRecommendRefresh?.setEnableRefresh(scrollY <= 0)
        }
    }

    /**
     * 根据滚动距离显示回到顶部按钮
     */
    private fun updateScrollTopIconVisibilityIfNeeded(velocity: Float) {
        if (!needGotoTopImage) return
        // Example: with a screen height of 2400 px, a scroll of 2500 shows the icon and 2000 hides
        // it.
        binding?.subRecommendScrollTop?.visibility =
            if (-velocity > SCROLL_TOP_ICON_VISIBLE_THRESHOLD) VISIBLE else GONE
    }

    /**
     * 下拉刷新监听（TopBar相关动作）
     */
    override fun onRefreshPullDown(fragment: Fragment, percent: Float) {
        // Forwards the pull percent to the parent fragment, or else the activity, with this
        // fragment as source.
        if (parentFragment is TopbarThemeState) {
            (parentFragment as TopbarThemeState).onRefreshPullDown(this, percent)
        } else if (activity is TopbarThemeState) {
            (activity as TopbarThemeState).onRefreshPullDown(this, percent)
        }
    }

    /**
     * 返回是否拥有推荐ViewHolder
     */
    private fun hasRecommend(): Boolean {
        // Index 0 counts as no recommend holder, and so does the default value.
        return recommendViewIndex > 0
    }

    /**
     * 是否可以开始气泡链接动画
     */
    fun isCanBubbleLinkAge(): Boolean {
        // False when there is no floating ad manager.
        return delegateManagement?.floatingAdManager?.isCanStartBottomImgAnim() == true
    }

    /**
     * 预加载气泡链接
     * @param linkUrl
     */
    fun proLoadBubbleLinkAgeUrl(linkUrl: String?) {
        delegateManagement?.proLoadBubbleLinkAgeUrl(linkUrl)
    }

    fun setFloatAdBottomImgAnim(linkUrl: String) {
        delegateManagement?.setFloatAdBottomImgAnim(linkUrl)
    }

    override val isStateViewFullScreenCenter: Boolean
        get() = requireActivity() is HomeEventsActivity

    override fun showEmptyView() {
        // The qualified super call selects StoreBaseFragment's implementation from among the
        // supertypes; the same applies to the two overrides below.
        super<StoreBaseFragment>.showEmptyView()
    }

    override fun showErrorView() {
        super<StoreBaseFragment>.showErrorView()
    }

    override fun showNetWorkErrorView() {
        super<StoreBaseFragment>.showNetWorkErrorView()
    }
}
