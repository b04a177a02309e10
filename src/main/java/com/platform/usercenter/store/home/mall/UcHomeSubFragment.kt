/*
 * Shows one tab of a store home page as a fragment whose content comes from a recycler-view
 * delegate when tab_type is 1 or a web delegate when it is 2. onCreate reads the arguments into a
 * DelegateEnv and a DelegateManagement. On the first onViewCreated, the delegates are wired to the
 * binding, the view model's loading, items and error LiveData are observed, and data is requested.
 * Loaded items are filtered for a stale screen size, used to set paddings and handed to the
 * recycle delegate. Scroll offsets, pull-down percentages and top-bar heights go to a parent
 * fragment or activity that implements TopbarThemeState, and lifecycle, visibility, configuration
 * and login changes decide when data is fetched again, throttled by a per-omsId timestamp in
 * SpUtil.
 */
package com.platform.usercenter.store.home.mall

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.heytap.store.apm.PageTracker
import com.heytap.store.base.core.connectivity.ConnectivityManagerProxy
import com.heytap.store.base.core.fragment.StoreBaseFragment
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.FirstInNotifyUtil
import com.heytap.store.base.core.util.OStoreScreenAdapterUtil
import com.heytap.store.base.core.util.RxBus
import com.heytap.store.base.core.util.SpUtil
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
import com.heytap.store.homemodule.HomeEventsActivity
import com.heytap.store.homemodule.TopbarThemeState
import com.heytap.store.homemodule.adapter.viewholder.HomeLiveReservationViewHolder
import com.heytap.store.homemodule.config.HomeConfigUtil
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.HomeTabItemBean
import com.heytap.store.homemodule.data.blackcard.BlackMemberDetailVo
import com.heytap.store.homemodule.delegate.DelegateEnv
import com.heytap.store.homemodule.delegate.DelegateManagement
import com.heytap.store.homemodule.delegate.RecycleDelegate
import com.heytap.store.homemodule.delegate.RefreshAndBackgroundDelegate
import com.heytap.store.homemodule.delegate.WebDelegate
import com.heytap.store.homemodule.model.HomeRootModel
import com.heytap.store.homemodule.utils.getTopBarBgHeightPx
import com.heytap.store.homemodule.utils.handleProductPage
import com.heytap.store.homemodule.utils.setTopBarBgHeightPx
import com.heytap.store.homemodule.viewmodel.HomeDataConfigCheckViewModel
import com.heytap.store.homemodule.widget.multimedia.MuteScheduler
import com.heytap.store.homeservice.IFragmentAction
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.tools.ContextGetterUtils
import com.heytap.store.platform.tools.LogUtils
import com.heytap.store.platform.tools.NetworkUtils
import com.heytap.store.platform.tools.SizeUtils
import com.heytap.store.usercenter.AccountInfo
import com.heytap.store.usercenter.IStoreUserService
import com.heytap.store.usercenter.LoginCallBack
import com.oneplus.member.R
import com.platform.usercenter.liveeventbus.LiveEventBus
import com.platform.usercenter.shop.common.util.UcViewExposureUtil
import com.platform.usercenter.store.home.databinding.UcStoreHomeSubFragmentLayoutBinding
import com.platform.usercenter.store.home.viewmodel.UcHomeSubViewModel
import com.platform.usercenter.util.CommonAccountHelper
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class UcHomeSubFragment : StoreBaseFragment<UcHomeSubViewModel, UcStoreHomeSubFragmentLayoutBinding>(), IFragmentAction, TopbarThemeState {
    /**
     * Content mode read from "tab_type" with a default of 1: 1 builds the recycler delegate and 2
     * builds the web delegate. Any other value builds neither, so every recycleDelegate and
     * webDelegate call becomes a no-op.
     */
    var tabType = 1
    private var needGotoTopImage = false
    private var needTopPadding = false
    /**
     * Like tabId and tabName, this is assigned only when the fragment has arguments; reading any
     * of the three before initArgsAndDelegate has set them throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var omsId: String
    private lateinit var tabId: String
    private lateinit var tabName: String
    /**
     * Last value passed to onHiddenChanged; onResume uses it to skip the item refresh and the
     * refresh on return while the tab is hidden.
     */
    private var mIsHidden = false
    /**
     * Built in onCreate from the arguments and stays null when there are none, which turns every
     * delegate call below into a no-op.
     */
    var delegateManagement: DelegateManagement? = null

    var mBinding: PfHomeSubFragmentLayoutBinding? = null
    /**
     * Index of the first item whose modelCode is 816 or 817, set by getRecommendFlowViewIndex and
     * kept from the last match when a new list has none; hasRecommend is true only when this is
     * above 0.
     */
    var recommendViewIndex = 0

    /**
     * Position 0 is the only tab that starts selected, observes the shared color config, gets
     * floating ads, runs the home config check and sets up the top-bar background height.
     */
    private var tabPosition = 0

    private var mRotatingAlertDialog: AlertDialog? = null

    /**
     * Called by reportScrollYToParent with the same sign-flipped offset that goes to the parent.
     */
    var scrollListener: ((Int) -> Unit)? = null

    /**
     * Set when login changes while this page or its parent is hidden. onHiddenChanged performs the
     * refresh once the page is visible again, and while the flag is set onResume skips its own
     * throttled refresh.
     */
    private var isLoginChangeRequestData = false

    var blackCardBtnShowMaxInstance = 0
    private var lastClickTime: Long = 0
    private var isDoingBlackCardPay = false
    private var isCanShowBlackCardBottomBtn = false

    /**
     * From "is_black_card_area": makes the list backgrounds transparent, shows the black-card
     * image, shows the loading view on first creation and delays hiding it by 500 ms.
     */
    private var isBlackCardArea = false
    private var mBlackCardInfo: BlackMemberDetailVo? = null

    /**
     * Set only for list tabs in initViewSub; when it is null, initDelegate returns before the
     * recycler delegate is set up.
     */
    private var subRecommendGoods: ParentRecyclerView? = null
    /**
     * Makes the delayed exposure report run at most once per fragment instance, on the first items
     * delivery while the tab is selected.
     */
    private var isReport = false
    /**
     * Set in onPause and cleared in onResume, so onResume can tell a return from a pause apart
     * from the first resume.
     */
    private var isPause = false

    private var recycleDelegate: RecycleDelegate? = null
    private var refreshLayoutDelegate: RefreshAndBackgroundDelegate? = null
    var webDelegate: WebDelegate? = null

    /**
     * Registration from initRxBus; onDestroy unregisters it and disposes mDisposable through
     * unInitRxBus.
     */
    private var mObservable: Observable<RxBus.Event>? = null

    private var loadPageKey = "" //当前页面的标记，设置为subRecommendParent的tag

    // mCurrentSize 是网络请求使用的屏幕尺寸参数，大屏为1680x2400
    // mCurrentScreenType 记录是否为平板
    private var mCurrentScreenType = 0
    private var mCurrentSize = ""
    /**
     * Last screenWidthDp seen by onDisplayChangeRequest; it is compared with the new width to
     * detect a width-only change.
     */
    private var mCurrentScreenWidthDp = 0

    /**
     * Lazy because resources can only be read once the fragment is attached.
     */
    private val appBarElementChangeThreshold by lazy { resources.getDimension(R.dimen.uc_store_pf_home_appbar_element_change_threshold) }
    private val appBarTriggerHeight by lazy { resources.getDimension(R.dimen.uc_store_pf_home_appbar_trigger_height) }
    /**
     * Transparency threshold is 1.5 times the element threshold, for example 40 px gives 60 px; it
     * is handed to the refresh delegate in initDelegate.
     */
    private val appBarTransparentChangeThresholds by lazy { appBarElementChangeThreshold * 1.5f }

    /** 标记初次进入页面请求顶部背景，防止重复加载,只有加载的时候设置成false  */
    var isFirstFetchTopBar = true
    /** 处理网络掉线重连处理  */
    private var netWorkStatus = true

    private var mDisposable: Disposable? = null

    override fun getLayoutId(): Int = R.layout.uc_store_home_sub_fragment_layout

    /**
     * Tells the recycle delegate that the list left view, and clears isSelected so applyTabNewData
     * no longer re-applies the background for this tab.
     */
    override fun onFragmentUnSelected() {
        super.onFragmentUnSelected()
        recycleDelegate?.onLeaveUserVision()
        isSelected = false
    }

    override val needLoadingView: Boolean = true

    /**
     * Guards the one-time setup in onViewCreated, so a second view creation on the same instance
     * does not wire delegates, observers or requests again.
     */
    private var isFirstCreate = true

    private var isSelected = false

    private fun initArgsAndDelegate() {
        // Without arguments the method returns before delegateManagement is built, and the
        // lateinit fields stay unset.
        val arguments = arguments ?: return
        tabType = arguments.getInt("tab_type", 1)
        omsId = arguments.getString("OMS_ID", "")
        needTopPadding = arguments.getBoolean("need_content_top_padding", true)
        tabName = arguments.getString("TAB_NAME", "")
        tabId = arguments.getString("TAB_ID", "")
        needGotoTopImage = arguments.getBoolean("need_goto_top_image", false)
        tabPosition = arguments.getInt("tab_position", 0)
        isSelected = tabPosition == 0
        // For example, tab position 2 gives "UcHomeSubFragment_2", which becomes the list parent's
        // tag and is also sent with each item request.
        loadPageKey = UcHomeSubFragment::class.java.simpleName + "_$tabPosition"
        //底图背景
        val needTopBgImage = arguments.getBoolean("need_top_bg_image", false)
        val isTabVisible = arguments.getBoolean("is_tab_visible", true)
        val isFullScreen = arguments.getBoolean("is_full_screen", true)
        val needTopBarBg = arguments.getBoolean("need_top_bar_bg", false)
        isBlackCardArea = arguments.getBoolean("is_black_card_area", false)
        // The scene getter calls requireActivity, so this must run while the fragment is attached,
        // which holds in onCreate.
        val delegateEnv = DelegateEnv(isDarkMode(this), isFullScreen, needTopBarBg, isTabVisible, needTopBgImage, false, tabName, omsId, getSimpleNetworkInfo(), scene)
        delegateManagement = DelegateManagement(delegateEnv)
        delegateManagement?.createDelegate()
        // The content delegate is chosen after createDelegate, so the shared delegates exist
        // whichever mode is picked.
        when (tabType) {
            1 -> {
                //recyclerView
                delegateManagement?.createRecycleDelegate()
            }
            2 -> {
                //webView
                delegateManagement?.createWebDelegate()
            }
        }
        delegateManagement?.initArgs(arguments)
    }

    /**
     * Needs the binding and subRecommendGoods, so onViewCreated calls it after initViewSub and
     * before initLayouts, which uses refreshLayoutDelegate set here.
     */
    private fun initDelegate() {
        delegateManagement?.refreshAndBgDelegate?.let {
            refreshLayoutDelegate = it
            it.appBarTransparentChangeThresholds = appBarTransparentChangeThresholds
            it.subRecommendRefresh = binding?.subRecommendRefresh
            it.topBarImageBg = binding?.topBarImageBg
            it.backgroundImageView = binding?.homeStoreBannerHeadImage
            it.backgroundImageClip = binding?.homeStoreBannerClipBackground
            //背景
            if (tabPosition == 0) {
                it.backgroundColorConfig()
            }
            it.initRefreshLayout()
            // The pull threshold is a config value with a default of 40. With totalY 25 and
            // percent 0, the theme gets the translate flag and the list scrolls to top; with
            // totalY 60, nothing resets. The percent is always forwarded to the theme state and to
            // the parent.
            it.onPullRefreshListener = { percent, totalY ->
                val refreshThreshold = HomeConfigUtil.getHomePullAutoScrollToTop(40)
                if (percent <= 0 && totalY > 0) {
                    //下拉距离小于阈值时，直接复位位置
                    if (totalY < refreshThreshold) {
                        delegateManagement?.themeDelegate?.themeState?.setPullRefreshTranslate(true)
                        recycleDelegate?.scrollToTop(this)
                    }
                }
                delegateManagement?.themeDelegate?.themeState?.setRefreshPullDownPercent(percent)
                onRefreshPullDown(this, percent)
            }
            // Web tabs end the refresh indicator at once and reload the web fragment; list tabs
            // request data and post true on the page-refresh bus. Both then refresh ads and ask
            // the parent to re-apply its tab data with null.
            it.onRefreshListener = {
                if (tabType == 2) {
                    it.subRecommendRefresh?.finishRefresh()
                    webDelegate?.showFragment(childFragmentManager)
                    webDelegate?.refresh()
                } else {
                    requestData()
                    LiveEventBus.get("usercenter_home_page_refresh_action", Boolean::class.java).post(true)
                }
                refreshAdData()
                //通知父页面重新应用tab数据
                (parentFragment as? TopbarThemeState)?.applyTabNewData(null)
            }
            it.onShortTimeRefreshActionListener = {
                recycleDelegate?.onRefreshItemData(true)
            }
        }
        // Login changes refresh at once only while the activity is alive, the fragment is not
        // detached and the parent (or this fragment when there is no parent) is visible; otherwise
        // the refresh is deferred through isLoginChangeRequestData.
        delegateManagement?.loginDelegate?.onRefreshListener = {
            if (activity?.isFinishing == false && !isDetached) {
                if (!(parentFragment ?: this).isHidden) {
                    LogUtils.d("登录变化", "直接刷新")
                    loginChangeRequestData()
                } else {
                    LogUtils.d("登录变化", "保存状态")
                    //如果界面当前界面为不可见状态时，将不刷新操作，将本次刷新保存为可执行状态，界面可见时执行刷新操作
                    isLoginChangeRequestData = true
                }
            }
        }
        if (tabType == 1) {
            delegateManagement?.recycleDelegate?.let {
                recycleDelegate = it
                // The elvis return leaves initDelegate entirely, so a missing list view also skips
                // initRecyclerView, the holder listener and delegateManagement.onViewCreated.
                it.subRecommendGoods = subRecommendGoods ?: return
                // Each list scroll updates floating ads, the parent top bar and the scroll-top
                // icon through onScrollY, then fades the background and top bar by the same dy.
                it.onScrollListener = { dy, subRecommendIsScrolling ->
                    onScrollY(dy, subRecommendIsScrolling)
                    //背景渐变
                    refreshLayoutDelegate?.backGroundChangeByScroll(dy)
                    refreshLayoutDelegate?.topBarChangeByScroll(dy)
                }
                it.initRecyclerView(this, tabPosition, lifecycle, null, tabType, isBlackCardArea)
                it.holderInsertListener = { environment, parent, viewType ->
                    creatorHolder(environment, parent, viewType, context, this)
                }
            }
        }
        delegateManagement?.onViewCreated()
    }
    /**
     * Lets onReload ignore its first call when the network was available at attach time.
     */
    private var isFirstReload = true

    /**
     * If the network was available at attach, the first call is skipped; if it was not, every call
     * reloads.
     */
    override fun onReload() {
        super.onReload()
        //处理网络掉线重连,第一次不处理
        if (netWorkStatus && isFirstReload) {
            isFirstReload = false
            return
        }
        reloadRequest()
    }

    /**
     * The loading view is shown only while no items have arrived yet, so existing content is not
     * covered during a reload.
     */
    private fun reloadRequest() {
        LogUtils.d("HomeSub", "onReload")
        if (viewModel.items.value == null) {
            showLoadingView()
        }
        requestData()
    }

    private fun initViewSub() {
        if (tabType == 1) {
            binding?.subRecommendGoods.let {
                subRecommendGoods = it
                // Registers the list as the root recycler for UcViewExposureUtil.
                it?.let { UcViewExposureUtil.setRootRecyclerView(it) }
            }
        }
    }

    private fun initRxBus() {
        mObservable = RxBus.get().register(RxBus.Event::class.java)
        // Events are handled on the main thread, and onSubscribe keeps the Disposable so
        // unInitRxBus can end the subscription.
        mObservable?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Observer<RxBus.Event> {
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    mDisposable = d
                }

                override fun onNext(t: RxBus.Event) {
                    // Only events with this tag and a Long payload count as live appointment
                    // changes; the payload is the id passed on to the view holders.
                    if (t.tag == "live_appoint_status_for_home_live" && t.o is Long) {
                        liveAppointStatusForHomeLive(t)
                    } else if (t.tag == "home_all_scenes_subscribe_success") {
                        homeAllScenesSubscribeSuccess(t)
                    }
                }
            })
    }

    private fun homeAllScenesSubscribeSuccess(t: RxBus.Event) {
        // Only when notifications are off are the floating ads refreshed, with
        // isOpenSubscribeNotice set to true.
        if (!FirstInNotifyUtil.isNotificationEnabled(ContextGetterUtils.app)) { // 通知未开启时刷新浮层广告
            refreshAdData(true)
        }
    }

    /**
     * Walks the child indexes from 0 to the adapter item count and updates each
     * HomeLiveReservationViewHolder with the id. Indexes with no attached child return null and
     * are skipped, so only rows on screen change.
     */
    private fun liveAppointStatusForHomeLive(t: RxBus.Event) {
        val id = t.o as Long
        val subRecommendGoods = subRecommendGoods
        if (null != subRecommendGoods && subRecommendGoods.layoutManager is LinearLayoutManager) {
            val linearLayoutManager = subRecommendGoods.layoutManager as LinearLayoutManager
            val itemCount = linearLayoutManager.itemCount
            var i = 0
            while (i <= itemCount) {
                val childAt = linearLayoutManager.getChildAt(i)
                childAt?.let {
                    subRecommendGoods.getChildViewHolder(it).apply {
                        if (this is HomeLiveReservationViewHolder) {
                            this.updateReservationButtonStatus(id)
                        }
                    }
                }
                i++
            }
        }
    }

    /**
     * initFloatingAds runs before the scroll listeners are registered, so the floating-ad manager
     * it may create can pass in its scroll listener; otherwise null is passed.
     */
    private fun initLayouts() {
        delegateManagement?.recycleDelegate?.initLayouts(context)
        //初始化刷新背景
        refreshLayoutDelegate?.initRefreshBg(requireContext())
        initFloatingAds()
        //页面滑动监听
        delegateManagement?.recycleDelegate?.initRecyclerViewScrollListeners(this, refreshLayoutDelegate, delegateManagement?.floatingAdManager?.scrollListener)
        //返回顶部模块图标
        initGotoTopIcon()
        //设置顶部背景高度
        if (tabPosition == 0 && delegateManagement?.env?.needTopBarBg == true) {
            setTopBarBgHeightPx(onGetParenTopBarHeight())
        }
    }

    private fun observeData() {
        //第一个tab上的颜色变化
        if (tabPosition == 0) {
            // Observed with this fragment as LifecycleOwner, so the observer is removed when the
            // fragment is destroyed. Each callback still checks that the fragment is still added.
            HomeRootModel.colorConfigLiveData.observe(this) {
                // Drops callbacks once the fragment is detached or the activity is finishing or
                // destroyed.
                if (!isAdded || null == activity || activity?.isDestroyed != false || activity?.isFinishing != false) {
                    return@observe
                }
                if (isAdded) {
                    recycleDelegate?.adapter?.notifyDataSetChanged()
                    // A color of 1 also re-applies the refresh layout's background color; other
                    // values only redraw the list.
                    if (it.color == 1) {
                        refreshLayoutDelegate?.backgroundColorConfig()
                    }
                }
            }
        }
        // Observed with the host context cast to LifecycleOwner, so the observer lives as long as
        // the activity and not the fragment; this is why each callback checks isAdded. The cast
        // throws if the context is not a LifecycleOwner.
        viewModel.loadingState.observe(context as LifecycleOwner) {
            if (!isAdded || null == activity || activity?.isDestroyed != false || activity?.isFinishing != false) {
                return@observe
            }
            // Only a true state changes the view: offline shows the network error view, online
            // shows loading, and false is ignored.
            if (it == true) {
                if (!ConnectivityManagerProxy.hasAvailableNet(ContextGetterUtils.app)) {
                    showNetWorkErrorView()
                } else {
                    showLoadingView()
                }
            }
        }
        // Items observer; null, empty or stale results return early, and a good list is handed to
        // the recycle delegate.
        viewModel.items.observe(context as LifecycleOwner) {
            if (!isAdded || null == activity || activity?.isDestroyed != false || activity?.isFinishing != false) {
                return@observe
            }
            //预处理商品页数据
            if (null != it && tabName.isNotEmpty()) {
                handleProductPage(context, it, tabName, !needTopPadding)
            }
            // Reset first so that an empty or stale result leaves isCarousel false.
            delegateManagement?.env?.isCarousel = false
            // Null counts as empty for both modes; list tabs are also empty when data is null or
            // empty; a non-null result for a web tab is never empty.
            val isEmpty = if (it == null) {
                true
            } else if (tabType == 1) {
                it.data.isNullOrEmpty()
            } else {
                false
            }

            if (isEmpty) {
                showEmptyView(
                    StateEmptyBean(
                        getString(R.string.uc_store_pf_home_not_content)
                    )
                )
                return@observe
            } else if (it == null) {
                return@observe
            }


            // Drops results tagged with another screen size. For example, a "960x1920" response
            // arriving after unfolding to "1680x2400" is ignored, while an empty tag is always
            // accepted.
            if (it.current_screen_size.isNotEmpty() && it.current_screen_size != getNetHeaderScreenSize()) {
                return@observe
            }

            // The same three modelCode values make resetListPadding treat the page as full screen.
            delegateManagement?.env?.isCarousel = (it.data?.firstOrNull()?.modelCode == 826 ||
                    it.data?.firstOrNull()?.modelCode == 828 ||
                    it.data?.firstOrNull()?.modelCode == 83811
                    )
            refreshLayoutDelegate?.hideRefreshing(tabName, false)
            delegateManagement?.loginDelegate?.checkDistinctId()
            //记录布局开始时间
            viewModel.pageTracker?.pageTrackBean?.eventList?.put("layoutStart", System.currentTimeMillis())
            //设置是否是平板
            val pad = isPad(requireActivity())
            it.data?.forEach { recommendItem ->
                recommendItem.isPad = pad
            }
            recycleDelegate?.onReceiveData(it, false, tabName)
            //首次选中时延迟上报曝光
            if (isSelected && !isReport) {
                isReport = true
                ExposureUtil.getInstance().setScrolledPercentsCondition(
                    ExposureScrolledPercentsCondition(2000)
                )
                ExposureUtil.getInstance().delayExposure(subRecommendGoods)
            }
            // Padding is reset after the data is handed to the delegate, using the same first item
            // that set isCarousel.
            resetListPadding(it.data)
            if (isBlackCardArea) {
                // Black-card pages keep the loading view 500 ms longer; other pages hide it at
                // once.
                postDelayed(500L) { hideLoadingView() }
            } else {
                hideLoadingView()
            }
            initBlackCardAreaLayout()
            getRecommendFlowViewIndex(it.data)
            // Only the first tab posts whether a recommendation block exists.
            if (tabPosition == 0) {
                HomeRootModel.hasRecommendLiveData.postValue(hasRecommend())
            }
        }

        viewModel.error.observe(context as LifecycleOwner) {
            // Unlike the other observers, this one checks only the activity, not isAdded.
            if (activity == null || activity?.isDestroyed != false || activity?.isFinishing != false) {
                return@observe
            }
            // The true argument tells the refresh delegate the request failed, and a visible web
            // fragment is hidden before an error view is shown.
            refreshLayoutDelegate?.hideRefreshing(tabName, true)
            webDelegate?.hideFragment(childFragmentManager)
            initBlackCardAreaLayout()
            // The cause is checked first, with the throwable itself as fallback; any other or null
            // error shows the generic error view.
            if (it != null && isOStoreStateNetError(it.cause ?: it)) {
                showNetWorkErrorView()
            } else {
                showErrorView()
            }
        }

    }

    /**
     * Runs after both a success and an error, so black-card pages keep their transparent lists and
     * card image whatever the result.
     */
    private fun initBlackCardAreaLayout() {
        if (isBlackCardArea) {
            binding?.subRecommendParent?.setBackgroundColor(Color.TRANSPARENT)
            binding?.subRecommendGoods?.setBackgroundColor(Color.TRANSPARENT)
            binding?.imgBlackCardBg?.setImageResource(R.drawable.uc_store_home_card_default_bg)
            binding?.imgBlackCardBg?.visibility = View.VISIBLE
        }
    }

    /**
     * 重点适配折叠屏接口
     * 屏幕尺寸参数不一致时重新请求，仅宽度不一致时刷新布局
     *
     */
    private fun onDisplayChangeRequest(screenWidthDp: Int) {
        // Returns early when the fragment is not added or not visible; in that case
        // mCurrentScreenWidthDp is not updated either.
        if (!isAdded || !isVisible) {
            return
        }
        val currentSize = getNetHeaderScreenSize()
        //屏幕切换的时候判断当前请求的接口size和当前size是否一致
        LogUtils.d("屏幕适配", "onDisplayChangeRequest----当前size:${mCurrentSize},size:${currentSize}---mCurrentScreenWidthDp:${mCurrentScreenWidthDp},screenWidthDp:${screenWidthDp}," + tabName)
        // A changed size string, for example 960x1920 to 1680x2400 on unfolding, re-lays out,
        // scrolls the recommend view and refetches with isRefresh true; a change in width alone
        // only re-lays out.
        if (mCurrentSize != currentSize) {
            LogUtils.d("屏幕适配", "onDisplayChangeRequest----屏幕类型不同---" + tabName)
            mCurrentSize = currentSize
            recycleDelegate?.onConfigurationChanged()
            recycleDelegate?.checkRecommendViewHolderAndScrollTop()
            requestData(true)
        } else if (mCurrentScreenWidthDp != screenWidthDp) {
            LogUtils.d("屏幕适配", "onDisplayChangeRequest----屏幕类型相同，尺寸不同---" + tabName)
            recycleDelegate?.onConfigurationChanged()
            recycleDelegate?.checkRecommendViewHolderAndScrollTop()
        } else {
            LogUtils.d("屏幕适配", "onDisplayChangeRequest----屏幕类型相同，尺寸相同---" + tabName)
            //不做处理
        }
        // Stored in every branch, so the next call compares with this width.
        mCurrentScreenWidthDp = screenWidthDp
    }

    /**
     * onScrollY flips the sign of dy for the parent and for the scroll-top check; with a screen
     * height of 2400 px the icon shows once dy is above 2400.
     */
    private fun onScrollY(dy: Int, subRecommendIsScrolling: Boolean = false) {
        delegateManagement?.floatingAdManager?.onScroll(dy)
        reportScrollYToParent(-dy, subRecommendIsScrolling)
        updateScrollTopIconVisibilityIfNeeded(-dy.toFloat())
        refreshLayoutDelegate?.let {
            // For web tabs whose pull refresh is not disabled, refresh is allowed only while dy is
            // 0 or less.
            if (!it.disablePullDownRefresh && tabType == 2) {
                it.subRecommendRefresh?.setEnableRefresh(dy <= 0 )
            }
        }
    }

    /**
     * A parent fragment takes precedence over the activity; the member-card background is hidden
     * for negative offsets and shown otherwise.
     */
    private fun reportScrollYToParent(dy: Int, subRecommendIsScrolling: Boolean = false) {
        if (parentFragment is TopbarThemeState) {
            (parentFragment as TopbarThemeState).onChildScrollVertically(this, dy,subRecommendIsScrolling)
        } else if (activity is TopbarThemeState) {
            (activity as TopbarThemeState).onChildScrollVertically(this, dy, subRecommendIsScrolling)
        }
        scrollListener?.invoke(dy)
        if (dy < 0) {
            binding?.imgMemberCardBg?.visibility = View.GONE
        } else {
            binding?.imgMemberCardBg?.visibility = View.VISIBLE
        }
    }

    /**
     * Example with needTopPadding true and a top-bar height of 200 px: first modelCode 821 gives
     * padding 200 and distance 0; 826 gives 0 and 0; any other code gives 200 and 10 dp.
     */
    private fun resetListPadding(list: List<HomeDataBean>?) {
        val homeDataBean = list?.firstOrNull()

        val isFullScreen =
            (homeDataBean?.modelCode == 826 ||
                    homeDataBean?.modelCode == 828 ||
                    homeDataBean?.modelCode == 83811)
        delegateManagement?.env?.isFullScreen = isFullScreen

        val isTabVisible = delegateManagement?.env?.isTabVisible ?: true

        // The flag is cleared only when needTopBarBg is set, so the height is applied once per
        // fragment for the first tab.
        if (tabPosition == 0 && isFirstFetchTopBar) { //首页的时候考虑是否展示顶部背景色和背景图
            if ( delegateManagement?.env?.needTopBarBg == true) {
                isFirstFetchTopBar = false
                setTopBarBgHeightPx(onGetParenTopBarHeight())
            }
        }
        //设置背景图高度
        val topBarHeight: Int = getTopBarBgHeightPx(context, isTabVisible)
        val paddingStart =
            if (isFullScreen || !needTopPadding) {
                0
            } else {
                topBarHeight
            }
        refreshLayoutDelegate?.resetPaddingTop(paddingStart)
        refreshLayoutDelegate?.resetTopBarHeight(topBarHeight)

        val isStandardPage = homeDataBean?.modelCode == 821
        val topDistance =
            if (isFullScreen || isStandardPage) {
                0
            } else {
                SizeUtils.dp2px(10f)
            }
        recycleDelegate?.resetPaddingTop(paddingStart, topDistance)
    }

    /**
     * Offsets from a nested child are sign-flipped again before they go to this fragment's own
     * parent.
     */
    override fun onChildScrollVertically(fragment: Fragment, dy: Int, subRecommendIsScrolling: Boolean) {
        reportScrollYToParent(-dy, subRecommendIsScrolling)
    }

    /**
     * Returns 0 when neither the parent fragment nor the activity implements TopbarThemeState.
     */
    override fun onGetParenTopBarHeight(): Int {
        if (parentFragment is TopbarThemeState) {
            return (parentFragment as TopbarThemeState).onGetParenTopBarHeight()
        } else if (activity is TopbarThemeState) {
            return (activity as TopbarThemeState).onGetParenTopBarHeight()
        }
        return 0
    }

    override fun applyTabNewData(tabItem: HomeTabItemBean?) {
        // Matches when the tab's nativePageId equals omsId, or always for web tabs; a null tabItem
        // therefore only affects web tabs, clearing the theme pic and storing "" in the arguments.
        if (tabItem?.nativePageId == omsId || tabType == 2) {
            refreshLayoutDelegate?.let {
                it.navigateThemePic = tabItem?.navigateThemePic
                arguments?.putString("navigate_theme_pic", tabItem?.navigateThemePic ?: "")
                //只有是当前页面的时候重新设置
                if (isSelected) {
                    it.applyBackGround()
                }
            }
        }
    }

    /**
     * Clicks the scroll-top icon only while it is visible, which runs scrollToTop and its
     * throttled refresh.
     */
    fun clickToTopByTab() {
        if (binding?.subRecommendScrollTop?.visibility == View.VISIBLE) {
            binding?.subRecommendScrollTop?.performClick()
        }
    }

    override fun updateTopBarIconStyle(isDark: Boolean) {
    }

    /**
     * Re-applies the background and marks the tab selected, so applyTabNewData applies later
     * backgrounds at once.
     */
    override fun onFragmentSelected() {
        refreshLayoutDelegate?.applyBackGround()
        isSelected = true
    }

    override fun canScrollChangeAppbarAlpha(): Boolean {
        return false
    }

    /**
     * Set once when the fragment is built, from the application's screen height.
     */
    private val SCROLL_TOP_ICON_VISIBLE_THRESHOLD = DisplayUtil.getScreenHeight(ContextGetterUtils.app)

    override val scene: String get() {
        // The scene string depends on whether the host is HomeEventsActivity; requireActivity
        // throws when detached.
        return if (requireActivity() is HomeEventsActivity) {
            "Page_HomeEvents"
        } else {
            "Page_Main_Home"
        }
    }

    override fun getPageId(): String {
        // Web tabs use tabName followed by the "url" argument, or "" without arguments; list tabs
        // use omsId.
        if (tabType == 2) {
            val arguments = arguments ?: return ""
            val url = arguments.getString("url", "")
            return tabName + url
        }
        return omsId
    }

    private fun updateScrollTopIconVisibilityIfNeeded(dy: Float) {
        if (needGotoTopImage) { // 滑动超过一屏时，滚动至顶部按钮显示
            binding?.subRecommendScrollTop?.visibility =
                if (-dy > SCROLL_TOP_ICON_VISIBLE_THRESHOLD) View.VISIBLE else View.GONE
        }
    }


    /**
     * Forwards the pull percent to a parent fragment, or else to the activity, the same way scroll
     * offsets are forwarded.
     */
    override fun onRefreshPullDown(fragment: Fragment, percent: Float) {
        if (parentFragment is TopbarThemeState) {
            (parentFragment as TopbarThemeState).onRefreshPullDown(this, percent)
        } else if (activity is TopbarThemeState) {
            (activity as TopbarThemeState).onRefreshPullDown(this, percent)
        }
    }

    /**
     * True only when the fragment is added, the display is a fold window and the live activity is
     * in multi-window or magic-window mode; any exception gives false.
     */
    private fun isFoldWindowInMultiWindowMode(): Boolean {
        try {
            if (!isAdded) {
                return false
            }
            if (!DisplayUtil.isFoldWindow()) {
                return false
            }
            val activity = requireActivity()
            if (!activity.isFinishing && !activity.isDestroyed) {
                if (activity.isInMultiWindowMode || DisplayUtil.isInMagicWindow()) {
                    if (DisplayUtil.isFoldWindow()) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
        }
        return false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.d("onDisplay", "onConfigurationChanged:--位置：$tabPosition----${newConfig.screenWidthDp}")
        // Screen size is compared before the delegates get the configuration change.
        onDisplayChangeRequest(newConfig.screenWidthDp)
        delegateManagement?.onConfigurationChanged()
    }

    fun isCanBubbleLinkAge(): Boolean {
        // Returns false when no floating-ad manager exists, which is the case for every tab except
        // the first one on the main home page.
        return delegateManagement?.floatingAdManager?.isCanStartBottomImgAnim() ?: return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 2 for a pad and 1 otherwise; the arguments and delegates are set up here, before any
        // view exists.
        mCurrentScreenType = if (isPad(activity)) 2 else 1
        initArgsAndDelegate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isAdded && activity != null) {
            if (activity is HomeEventsActivity) {
                viewModel.pageTracker = PageTracker("活动页-$tabName", view)
            } else {
                viewModel.pageTracker = PageTracker("商城首页-$tabName", view)
            }
            viewModel.pageTracker?.start()
            // Start time passed in by the root fragment, stored as pageStart with 0 when it is
            // missing.
            val pageStart = arguments?.getLong("root_fragment_createTime", 0)
            viewModel.pageTracker?.pageTrackBean?.eventList?.put("pageStart", pageStart ?: 0L)
            binding?.subRecommendParent?.tag = loadPageKey
            if (isFirstCreate) {
                // The first size and width become the baseline that onDisplayChangeRequest
                // compares against.
                mCurrentSize = getNetHeaderScreenSize()
                mCurrentScreenWidthDp = this.requireActivity().resources.configuration.screenWidthDp
                isFirstCreate = false
                // Black-card and event pages start with the loading view; other pages show content
                // at once.
                if (isBlackCardArea || activity is HomeEventsActivity) showLoadingView() else showContentView()
                initViewSub()
                initRxBus()
                initDelegate()
                initLayouts()
                observeData()
                refreshAdData()
                requestDataWithLoginIdChange()
            }
        }
    }

    override fun reload() {
        LogUtils.d("HomeSub", "reload")
        reloadRequest()
    }

    private fun loadItemData(isRefresh: Boolean = false) {
        // The screen-size string is computed when the request is made, so a later size change
        // sends a different value.
        viewModel.getItems(
            omsId,
            tabId,
            tabName,
            tabPosition,
            loadPageKey,
            isBlackCardArea,
            getNetHeaderScreenSize(),
            isRefresh
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.pageTracker?.exit()
        delegateManagement?.onDestroy()
        unInitRxBus()
        // Clears the shared MuteScheduler instance, not only this tab's state.
        MuteScheduler.getInstances().clear()
    }

    private fun unInitRxBus() {
        mObservable?.let {
            // Unregisters from RxBus and then disposes the subscription if it is still active.
            RxBus.get().unregister(RxBus.Event::class.java, it)
        }
        mDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    private fun initGotoTopIcon() {
        // Without need_goto_top_image, no click handler is set and the icon never becomes visible.
        if (!needGotoTopImage) {
            return
        }

        // 滚至顶部
        binding?.subRecommendScrollTop?.setOnClickListener { scrollToTop() }
    }


    private fun getNetHeaderScreenSize(): String {
        if (isAdded && activity != null) {
            // Detached fragments and small screens both get "960x1920".
            if (!OStoreScreenAdapterUtil.isSmallScreen(requireActivity())) {
                return "1680x2400"
            }
        }
        return "960x1920"
    }

    private fun hasRecommend(): Boolean {
        return (recommendViewIndex > 0)
    }

    private fun refreshAdData(isOpenSubscribeNotice : Boolean = false) {
        if (hasFloatingAdView()) {
            // Both callbacks pass isOpenSubscribeNotice through, so only the subscribe event path
            // refreshes ads with true.
            HTAliasRouter.getInstance().getService(IStoreUserService::class.java)?.isLogin(
                false,
                object : LoginCallBack {
                    override fun loginFailed() {
                        delegateManagement?.floatingAdManager?.onLogout(isOpenSubscribeNotice)
                    }

                    override fun loginSuccess(account: AccountInfo) {
                        delegateManagement?.floatingAdManager?.onLogin(isOpenSubscribeNotice)
                    }
                }
            )
        }
    }

    private fun hasFloatingAdView(): Boolean {
        // Checks host class simple names, so floating ads appear only on the first tab outside the
        // two named activities.
        return tabPosition == 0 && activity?.javaClass?.simpleName != "HomeEventsActivity" && activity?.javaClass?.simpleName != "BlackCardAreaActivity"
    }

    /**
     * 需要展示浮层广告时初始化浮层广告
     */
    private fun initFloatingAds() {
        if (hasFloatingAdView()) {
            binding?.root?.let {
                // The root view is cast to ViewGroup and becomes the container for the floating-ad
                // delegate.
                delegateManagement?.createFloatAdDelegate(it as ViewGroup)
            }
        }
    }


    override fun showErrorView() {
        super.showErrorView()
    }


    override fun showNetWorkErrorView() {
        super.showNetWorkErrorView()
    }


    override fun showEmptyView() {
        super.showEmptyView()
    }

    override fun createViewModel(): UcHomeSubViewModel {
        return getFragmentScopeViewModel(UcHomeSubViewModel::class.java)
    }

    override val isStateViewFullScreenCenter: Boolean get() {
        return requireActivity() is HomeEventsActivity
    }

    // 请求数据，并向child传递是否为刷新
    fun requestData(isRefresh: Boolean = false) {
        // The recycle delegate's stay strategy is reset before each request.
        recycleDelegate?.resetFromStayStrategy()
        if (tabPosition == 0) {
            HomeDataConfigCheckViewModel.requestHomeDataCheckConfig()
        }
        // An empty omsId makes list tabs show the empty view; web tabs do nothing.
        if (omsId.isNotEmpty()) {
            loadItemData(isRefresh)
        } else if (tabType == 1) {
            showEmptyView(StateEmptyBean(getString(R.string.uc_store_pf_home_not_content)))
        }
    }

    // 滚动至顶部
    override fun scrollToTop() {
        // Both delegates scroll, and then a refetch runs if the throttle interval has passed.
        recycleDelegate?.scrollToTop(this)
        webDelegate?.scrollToTop()
        onRefreshNetData()
    }

    // 距离上次请求超过配置的间隔时间才重新请求
    private fun onRefreshNetData() {
        // The interval is a config value in seconds with a default of 60. If the stored time is 30
        // s old, nothing happens; if it is 61 s old, the current time is saved and data is
        // requested. Only this method writes the timestamp.
        val time = HomeConfigUtil.getHomeRequestTimeInterval(60)
        val currentTime = System.currentTimeMillis()
        if ((currentTime - SpUtil.getLong("$omsId"+"_requestTime", 0L)) / 1000 >= time) {
            SpUtil.putLong("$omsId"+"_requestTime", currentTime)
            requestData()
        }
    }



    // 登录发生改变，需要刷新部分卡片的数据
    private fun loginChangeRequestData() {
        // Cleared first so that onHiddenChanged and onResume no longer treat the login refresh as
        // pending.
        isLoginChangeRequestData = false
        var position = -1 //刷新指定ViewHolder数据
        if (null != (recycleDelegate))
            // -1 means no recommend holder exists; otherwise that holder is refreshed before the
            // full request.
            position =
                recycleDelegate!!.getRecommendHolderIndex()
        if (position != -1) {
            recycleDelegate?.refreshRecommend("", position)
        }
        LogUtils.d("登录变化", "loginChangeRequestData")
        // The full request is posted through runOnUiThread.
        runOnUiThread { requestData() }
    }

    @SuppressLint("MissingPermission")
    override fun onAttach(context: Context) {
        // The network state is sampled before super.onAttach; onReload uses it to decide whether
        // to skip its first call.
        netWorkStatus = NetworkUtils.isAvailable(context)
        super.onAttach(context)
    }

    override fun onPause() {
        super.onPause()
        // isPause is set before the throttled refresh and the hidden notice, so onResume knows the
        // page is coming back.
        isPause = true
        //页面退出检查是否需要回归网络刷新
        onRefreshNetData()
        recycleDelegate?.onHiddenChanged(true)
    }

    override fun onResume() {
        super.onResume()
        // Reads and clears the pause flag at once, so only the first resume after a pause can
        // trigger the refresh below.
        val isPause = this.isPause
        this.isPause = false
        if (!mIsHidden) {
            recycleDelegate?.onRefreshItemData(false)
        }
        // The delegate is told the current hidden state even when the item refresh was skipped.
        recycleDelegate?.onHiddenChanged(mIsHidden)
        refreshAdData()
        // Skipped while a deferred login refresh is pending, because that refresh requests data on
        // its own.
        if (isPause && !mIsHidden && !isLoginChangeRequestData) {
            LogUtils.d("再次看见页面主动刷新---$tabName")
            onRefreshNetData()
        }
    }

    override fun onStart() {
        super.onStart()
        // Each start compares the current configuration, which catches size changes made while the
        // fragment was stopped.
        onDisplayChangeRequest(this.requireActivity().resources.configuration.screenWidthDp)
    }

    override fun onStop() {
        super.onStop()
        // Stopping and hiding both tell the floating-ad manager to hide its guide.
        delegateManagement?.floatingAdManager?.onGuideHide()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            delegateManagement?.floatingAdManager?.onGuideHide()
        }
        mIsHidden = hidden
        //如果设置可见，并且登录变化执行刷新操作，则执行刷新
        if (!mIsHidden && isLoginChangeRequestData) {
            loginChangeRequestData()
        }
        recycleDelegate?.onHiddenChanged(hidden)
    }

    /**
     * 查询登录状态后触发请求
     */
    private fun requestDataWithLoginIdChange() {
        // The first load runs in the callback passed to CommonAccountHelper.isLogin, so it waits
        // for that check.
        CommonAccountHelper.isLogin(context) {
            requestData()
        }
    }

    fun setFloatAdBottomImgAnim(url: String?) {
        // A null url is ignored; otherwise it is passed to the delegate management.
        url?.let { delegateManagement?.setFloatAdBottomImgAnim(it) }
    }

    fun proLoadBubbleLinkAgeUrl(url: String?) {
        delegateManagement?.proLoadBubbleLinkAgeUrl(url)
    }

    /**
     * Makes the list backgrounds transparent and loads picUrl into the member-card image, which
     * reportScrollYToParent later hides or shows.
     */
    fun setMemberBlack(picUrl: String) {
        binding?.subRecommendParent?.setBackgroundColor(Color.TRANSPARENT)
        binding?.subRecommendGoods?.setBackgroundColor(Color.TRANSPARENT)
        binding?.imgMemberCardBg?.visibility = View.VISIBLE
        binding?.imgMemberCardBg?.let {
            ImageLoader.load(picUrl, it)
        }
    }

    private fun getRecommendFlowViewIndex(data: List<HomeDataBean>?) {
        // A null or empty list leaves recommendViewIndex unchanged.
        if (data.isNullOrEmpty()) {
            return
        }
        data.size.apply {
            for (index in 0 until this) {
                data[index].apply {
                    // Stops at the first 816 or 817 modelCode, so later matches are ignored.
                    if (modelCode == 816 || modelCode == 817) {
                        recommendViewIndex = index
                        return
                    }
                }
            }
        }
    }

    private fun refreshBlackCardBtnClickAble() {
         // Clears the pay-in-progress flag and dismisses the rotating dialog if one exists.
         isDoingBlackCardPay = false
         mRotatingAlertDialog?.dismiss()
    }
}
