/*
 * Hosts the home screen: a top bar with search, toolbar icons and a cart count, above a tab strip
 * bound to a ViewPager of child pages. onViewCreated builds the views and helpers, registers
 * LiveData observers, then asks the view model for tabs. When tabs arrive, the observer fills the
 * pager adapter, lays out the tab strip and runs any pending deep link. Child pages report
 * vertical scrolling through onChildScrollVertically. Their IThemeProvider theme state then
 * decides light or dark icons, the status bar text color and the search background. Several public
 * methods forward calls from the host to the first or current child page.
 */
package com.heytap.store.homemodule

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.heytap.store.base.core.activity.StoreBaseActivity
import com.heytap.store.base.core.fragment.StoreBaseFragment
import com.heytap.store.base.core.http.ErrorCode
import com.heytap.store.base.core.http.HttpException
import com.heytap.store.base.core.navigation.SystemUiHelper
import com.heytap.store.base.core.protobuf.IconDetails
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.OStoreScreenAdapterUtil
import com.heytap.store.base.core.util.app.AppConfig
import com.heytap.store.base.core.util.isDarkMode
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.platform.usercenter.shop.view.CartViewCallback
import com.heytap.store.home.databinding.PfHomeRootFragmentLayoutBinding
import com.heytap.store.homemodule.adapter.HomeRootPagerAdapter
import com.heytap.store.homemodule.callback.HomeCallbackManager
import com.heytap.store.homemodule.config.HomeConfigUtil
import com.heytap.store.homemodule.config.HomeGlobalConfigViewModel
import com.heytap.store.homemodule.data.HomeTabItemBean
import com.heytap.store.homemodule.helper.DeepLinkHelper
import com.heytap.store.homemodule.helper.ScrollHelper
import com.heytap.store.homemodule.helper.SearchViewHelper
import com.heytap.store.homemodule.helper.TabExposeHelper
import com.heytap.store.homemodule.helper.ToolbarIconViewHelper
import com.heytap.store.homemodule.model.HomeRootModel
import com.heytap.store.homemodule.utils.GrayManager
import com.heytap.store.homemodule.view.HomeCustomTabView
import com.heytap.store.homemodule.viewmodel.HomeRootViewModel
import com.heytap.store.homeservice.IFragmentAction
import com.heytap.store.homeservice.IThemeProvider
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.platform.tools.LogUtils
import com.heytap.store.platform.tools.SizeUtils
import com.heytap.store.product_support.util.navigation
import com.heytap.store.usercenter.AccountInfo
import com.heytap.store.usercenter.IStoreUserService
import com.heytap.store.usercenter.LoginCallBack
import com.oneplus.member.R
import com.oppo.store.web.jsbridge.javacalljs.JavaCallJs
import java.net.ConnectException

/**
 * 商城主页面  -- 入口
 */
class HomeRootFragment : StoreBaseFragment<HomeRootViewModel, PfHomeRootFragmentLayoutBinding>(),
    TopbarThemeState, IFragmentAction {

    /**
     * Mirrors hasRecommendLiveData; refreshRecommend does nothing while this is false.
     */
    private var hasRecommend = false

    var scrollHelper: ScrollHelper? = null

    private var searchViewHelper: SearchViewHelper? = null

    var toolbarIconViewHelper: ToolbarIconViewHelper? = null

    /**
     * Last value given to updateTopBarIconStyle, reapplied in onHiddenChanged so the status bar
     * text color comes back when the fragment is shown again.
     */
    private var useLightStatusBar = false

    /**
     * Only read when TabExposeHelper is created in initTabStatisticHelper; later changes go
     * through isInteralStartMain to the helper instead.
     */
    var isInteralStart = false

    var exposureHelper: TabExposeHelper? = null

    /**
     * True only while the ViewPager is in SCROLL_STATE_DRAGGING; onChildScrollVertically ignores
     * child scrolls during that time.
     */
    var isPageDragging = false

    var deepLinkHelper: DeepLinkHelper? = null

    // fragment启动时间戳
    private var fragmentStartTime: Long = 0L

    var pagerAdapter: HomeRootPagerAdapter? = null

    override fun getLayoutId(): Int = R.layout.pf_home_root_fragment_layout

    override val needLoadingView: Boolean = true

    override fun getPageId(): String = ""

    override val scene: String? = "Page_Main_Home"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Assigned before the base class builds the view.
        this.stateBgColor = resources.getColor(R.color.pf_core_activity_background)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The timestamp must be taken before initLayouts, because initViewPager copies it into the
        // pager adapter.
        super.onViewCreated(view, savedInstanceState)
        //记录开始时间戳
        fragmentStartTime = System.currentTimeMillis()
        // Order matters: the views and adapter must exist before the helpers wrap the binding,
        // observers are registered before requestData, and initDeepLink runs before the tabs
        // observer can call executePendingDeepLink.
        initLayouts()
        initDeepLink()
        initScrollHelper()
        initTabStatisticHelper()
        observeData()
        initHomeConfig()
        requestData()
    }

    private fun initLayouts() {
        initTopBar()
        initViewPager()
        initTabLayout()
    }

    private fun initScrollHelper() {
        // Both helpers below take a non-null binding, so creation is skipped when there is no
        // binding.
        binding ?: return
        scrollHelper = ScrollHelper(binding!!)
    }

    private fun initTabLayout() {
        binding?.rootTabLayout?.tabIndicatorAnimationMode =
            TabLayout.INDICATOR_ANIMATION_MODE_ELASTIC
        binding?.rootTabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                onTabSelectedImpl(tab, false)
            }

            // Restores the unselected look. The page is told it lost focus only while this
            // fragment is attached and its activity is not finishing.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                (tab.customView as? HomeCustomTabView)?.onSelectedChanged(
                    false,
                    binding?.rootTabLayout
                )
                if (isAdded && activity != null && !activity!!.isFinishing) {
                    val fragment: Fragment? = pagerAdapter?.getFragmentAt(tab.position)
                    (fragment as IFragmentAction?)?.onFragmentUnSelected()
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                onTabSelectedImpl(tab, true)
            }

            // Shared by select and reselect. The tab view is restyled at once. The page's
            // onFragmentSelected runs 150 ms later, and the attach and finishing checks are
            // repeated because the fragment may be gone by then. Exposure statistics are scheduled
            // only for a new selection, never for a reselect.
            fun onTabSelectedImpl(tab: TabLayout.Tab, isReselected: Boolean) {
                LogUtils.d(
                    "HomeRootFragment",
                    "onTabSelected, tab idx = ${binding?.rootTabLayout?.selectedTabPosition}, isReselected = $isReselected"
                )
                (tab.customView as? HomeCustomTabView)?.let {
                    // Whether the selected tab text must use the light style depends on the target
                    // page's theme state; see isForceLight.
                    val isForceLight = isForceLight(pagerAdapter?.getFragmentAt(tab.position))
                    it.onSelectedChanged(
                        true, binding?.rootTabLayout, isForceLight
                    )
                    binding?.rootViewPager?.postDelayed(
                        {
                            if (isAdded && activity != null && !activity!!.isFinishing) {
                                val baseFragment = pagerAdapter?.getFragmentAt(tab.position)
                                (baseFragment as IFragmentAction?)?.onFragmentSelected()
                            }
                        }, 150
                    )
                }
                if (!isReselected) {
                    val tabBean = pagerAdapter?.getTabBeanAtIdx(
                        binding?.rootTabLayout?.selectedTabPosition ?: -1
                    )
                    if (tabBean != null) {
                        exposureHelper?.statisticsDelay(
                            tabBean.name ?: "",
                            tabBean.link ?: ""
                        )
                    }
                }
            }
        })
    }

    private fun initTabStatisticHelper() {
        binding ?: return
        exposureHelper = TabExposeHelper(Handler(Looper.getMainLooper()), isInteralStart)
    }

    private fun initTopBar() {
        // In the SDK environment the whole top bar is hidden.
        if (AppConfig.getInstance().sdkEnv) {
            binding?.rootTopBarLayout?.visibility = View.GONE
        }
        // Applies the gray layer if a config with color 1 is already loaded; the observer in
        // observeData applies the same rule to later values.
        viewModel.colorConfigLiveData.value?.let { config ->
            config.color?.takeIf { it == 1 }?.let {
                binding?.rootTopBarLayout?.let { layout ->
                    GrayManager.setLayerGrayType(layout)
                }
            }
        }
        updateBackgroundHeight(isTabVisible)
        toolbarIconViewHelper = ToolbarIconViewHelper(requireContext(), binding)
        searchViewHelper = SearchViewHelper(requireContext(), binding)
        //隐藏基线适配的topBar
        if (activity is StoreBaseActivity<*, *>) {
            (activity as StoreBaseActivity<*, *>).appBar?.visibility = View.GONE
        }

        // A cart tap first requires login through the user service. On success it records the
        // click with the current badge count and opens cartLink, which updateCartCount may have
        // replaced. A failed login does nothing.
        binding?.run {
            cartCountView.callback = object : CartViewCallback {
                override fun onClick() {
                    HTAliasRouter.getInstance().getService(IStoreUserService::class.java)
                        ?.isLogin(
                            true,
                            object : LoginCallBack {
                                override fun loginSuccess(account: AccountInfo) {
                                    StatisticsUtil.clickCartCount(
                                        binding?.cartCountView?.mCartCount ?: 0,
                                        0
                                    )
                                    val activity = context as? Activity
                                    if (activity != null) {
                                        cartLink.navigation(activity)
                                    }
                                }

                                override fun loginFailed() {

                                }
                            }
                        )
                }
            }
        }
    }

    private fun initViewPager() {
        pagerAdapter = HomeRootPagerAdapter(childFragmentManager).apply {
            fragmentStartTime = this@HomeRootFragment.fragmentStartTime
        }
        pagerAdapter?.viewModel = viewModel
        binding?.rootViewPager?.apply {
            adapter = pagerAdapter
            overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS
        }
        binding?.rootViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            // selectPosition is the page current when dragging or settling starts; comparePosition
            // is the neighbour being revealed during a drag.
            var selectPosition = 0

            var comparePosition = 0

            var scrollState = ViewPager.SCROLL_STATE_IDLE

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // During a drag, ViewPager reports the left page of the visible pair. Example:
                // with selectPosition 2, revealing page 3 gives position 2, so comparePosition is
                // 3. Revealing page 1 gives position 1, so comparePosition is 1. Idle, zero-offset
                // and settling callbacks are skipped.
                if (selectPosition != -1) {
                    if (scrollState == ViewPager.SCROLL_STATE_IDLE || positionOffset == 0f) {
                        return
                    }
                    if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                        return
                    }
                    comparePosition = if (position == selectPosition) {
                        selectPosition + 1
                    } else {
                        position
                    }
                }

            }

            // Applies the theme immediately without touching tab text color, and publishes the tab
            // name ("" when there is no bean) to HomeRootModel.
            override fun onPageSelected(position: Int) {
                updateCompleteTheme(position, false)
                val tabBean = pagerAdapter?.getTabBeanAtIdx(position)
                HomeRootModel.setTabString(if (tabBean == null) "" else (tabBean.name ?: ""))
            }

            // Restores full opacity of search and tabs before applying the page theme.
            // postTopBarAction becomes updateTabText, so tab text color changes only when called
            // from the idle state (true), not from onPageSelected (false).
            private fun updateCompleteTheme(position: Int, postTopBarAction: Boolean) {
                updateSearchLayoutAlpha(1f)
                binding?.rootTabLayout?.alpha = 1f
                val fragment = pagerAdapter?.getFragmentAt(position) ?: return
                updateTabAndSearchView(fragment, postTopBarAction)

            }

            override fun onPageScrollStateChanged(state: Int) {
                scrollState = state
                val currentIndex = binding?.rootViewPager?.currentItem ?: -1
                isPageDragging = (state == ViewPager.SCROLL_STATE_DRAGGING)
                when (state) {
                    // Dragging and settling both record the page the gesture started from, and the
                    // scroll callback compares against it.
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        selectPosition = currentIndex
                    }
                    ViewPager.SCROLL_STATE_SETTLING -> {
                        selectPosition = currentIndex
                    }
                    // Once the pager settles, the theme is applied again for the final page, this
                    // time including tab text color.
                    ViewPager.SCROLL_STATE_IDLE -> {
                        binding?.rootViewPager?.currentItem?.let {
                            updateCompleteTheme(it, true)
                        }
                    }
                }

            }

        })

    }

    /**
     * Returns false for a missing page or one without IThemeProvider. The scroll test is true when
     * -scrollY exceeds recycleScrollY. Example: pull-refresh translation on, a config value of 40
     * and scrollY -50 gives true; scrollY -30 gives false. Dark mode with no theme background and
     * no gradient nav returns true. Otherwise, when the test is false, the page's useLightIcon
     * decides; when it is true, the dark-mode value is returned.
     */
    private fun isForceLight(fragment: Fragment?): Boolean {
        if (fragment == null) {
            return false
        }
        if (fragment !is IThemeProvider) {
            return false
        }
        val themeState = fragment.themeSate
        var isDarkTheme = this@HomeRootFragment.isDarkMode()
        val useLightIcon = fragment.useLightIcon()
        val isGradientNav = themeState.isGradientNav
        val hasBackground = themeState.hasThemeBackground
        val autoScrollToTop = HomeConfigUtil.getHomePullAutoScrollToTop(40)
        // The configured offset only counts while the page translates its content for
        // pull-to-refresh; otherwise the threshold is 0.
        val recycleScrollY = if (themeState.isPullRefreshTranslate) autoScrollToTop else 0
        val reachScrollTop = recycleScrollY < -themeState.scrollY

        if (isDarkTheme && !hasBackground && !isGradientNav) {
            isDarkTheme = true
        } else if (!reachScrollTop) {
            isDarkTheme = useLightIcon
        }

        return isDarkTheme
    }

    private fun updateBackgroundHeight(isTabVisible: Boolean) {
        (binding?.rootTabFadeForeground?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            // Places the tab fade foreground directly below the status bar.
            topMargin = DisplayUtil.getStatusBarHeight(requireActivity())
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Screen size may have changed, which changes the 3-or-4 tab threshold. Reselecting after
        // 200 ms makes the tab listener restyle the selected tab and notify its page again.
        setTabLayoutParams()
        binding?.root?.postDelayed({
            binding?.rootTabLayout?.let {
                it.selectTab(it.getTabAt(it.selectedTabPosition))
            }
        }, 200)
    }

    /**
     * True when there is more than one tab; a single tab is hidden as INVISIBLE, keeping its
     * space.
     */
    private var isTabVisible = true

    /**
     * Default cart destination; updateCartCount replaces it.
     */
    internal var cartLink = "https://store.example/cn/app/cart/index?us=gouwuche"

    /**
     * Latest non-empty tab list; setTabLayoutParams reads its size and first name.
     */
    private var homeTabItemBeans: List<HomeTabItemBean> = emptyList()

    override fun scrollToTop() {
        val currentFragment = pagerAdapter?.currentFragment
        if (currentFragment is IFragmentAction) {
            currentFragment.scrollToTop()
        }
    }

    fun resetRedDotAnim() {
        toolbarIconViewHelper?.resetRedDotAnim()
    }

    override fun createViewModel(): HomeRootViewModel {
        return getFragmentScopeViewModel(HomeRootViewModel::class.java)
    }

    private fun observeData() {
        // These two observers follow the view lifecycle. The ones below are bound to the fragment
        // itself and can fire while the view is gone, which is why every binding access is
        // null-safe.
        viewLifecycleOwner.let { lifecycleOwner ->
            viewModel.colorConfigLiveData.observe(lifecycleOwner) { config ->
                config.color?.takeIf { it == 1 }?.let {
                    binding?.rootTopBarLayout?.let { layout ->
                        GrayManager.setLayerGrayType(layout)
                    }
                }
            }
            viewModel.hasRecommendLiveData.observe(lifecycleOwner) { needChange ->
                hasRecommend = needChange
            }
        }

        // A null or empty list shows the empty view and stops. Otherwise the adapter is filled
        // before setTabLayoutParams, because setupWithViewPager builds tabs from the adapter. The
        // deep link runs after that, so its readiness check sees a count above zero.
        viewModel.tabs.observe(this) { tabItems ->
            if (tabItems.isNullOrEmpty()) {
                showEmptyView()
                return@observe
            }
            homeTabItemBeans = tabItems
            isTabVisible = tabItems.size > 1
            binding?.rootTabLayout?.visibility =
                if (isTabVisible) View.VISIBLE else View.INVISIBLE
            pagerAdapter?.setTabItems(homeTabItemBeans.toMutableList(), isTabVisible)
            setTabLayoutParams()
            setTabLayoutAdditionalPadding()
            handleDeepLinkIfNeeded()
            hideLoadingView()
        }
        viewModel.backgroundListLiveData.observe(this) {
            if (it == null) {
                return@observe
            }
            // Key rule: beans with contentType 2 are keyed by name plus link, others by
            // nativePageId ("" when null). A later bean with the same key overwrites an earlier
            // one.
            val takeMap = mutableMapOf<String, HomeTabItemBean>()
            it.map { bean ->
                if (bean.contentType == 2) {
                    takeMap["${bean.name}${bean.link}"] = bean
                } else {
                    takeMap[bean.nativePageId ?: ""] = bean
                }
            }
            for (i in 0..(pagerAdapter?.count ?: 0)) {
                val currentFragment = pagerAdapter?.getFragmentAt(i)
                LogUtils.i("背景图 获取到的fragment $currentFragment  i 为 $i")
                // Each page implementing TopbarThemeState gets the bean whose key equals its
                // getPageId.
                if (currentFragment is TopbarThemeState) {
                    takeMap[currentFragment.getPageId()]?.let { bean ->
                        currentFragment.applyTabNewData(bean)
                    }
                }
            }
        }
        viewModel.error.observe(this) {
            when {
                // A ConnectException or a parsed NETWORK_ERROR code shows the network error view;
                // anything else shows the generic error view.
                it is ConnectException -> showNetWorkErrorView()
                HttpException.parseThrowable(it)?.errorCode == ErrorCode.NETWORK_ERROR -> showNetWorkErrorView()
                else -> showErrorView()
            }
        }
        viewModel.icon.observe(this) {
            // The announcement icon is only applied while the fragment is attached.
            if (isAdded) {
                toolbarIconViewHelper?.updateAnnounce(it)
            }
        }
    }

    override fun reload() {
        LogUtils.d("HomeRoot", "reload")
        onReload()
    }

    override fun onReload() {
        val tabs = viewModel.tabs.value
        // A reload only re-requests when no tabs have loaded yet; with tabs present it does
        // nothing.
        if (tabs.isNullOrEmpty()) {
            LogUtils.d("HomeRoot", "onReload")
            showLoadingView()
            requestData()
        }
    }

    private fun requestData() {
        // The SDK environment requests tabs only; otherwise the ad icon and gray config are
        // requested as well.
        if (AppConfig.getInstance().sdkEnv) {
            viewModel.getTabItems()
        } else {
            viewModel.getTabItems()
            viewModel.getAdIcon()
            viewModel.getGrayConfig()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding cancels pending exposure statistics. Showing schedules them again for the
        // selected tab. The current page then receives the same hidden flag, and the status bar
        // text color is reapplied.
        val tabBean = if (hidden) {
            exposureHelper?.statisticsCancel()
            null
        } else {
            pagerAdapter?.getTabBeanAtIdx(binding?.rootTabLayout?.selectedTabPosition ?: -1)
        }
        tabBean?.let {
            exposureHelper?.statisticsDelay(it.name ?: "", it.link ?: "")
        }
        val currentFragment = pagerAdapter?.currentFragment
        currentFragment?.onHiddenChanged(hidden)
        updateStatusBasStyle(useLightStatusBar)
    }

    override fun onResume() {
        super.onResume()
        searchViewHelper?.startFlipping()
        // Selecting the already-selected tab makes TabLayout call onTabReselected. This restyles
        // the tab and calls the page's onFragmentSelected after 150 ms without logging exposure
        // again.
        binding?.rootTabLayout?.let {
            it.selectTab(it.getTabAt(it.selectedTabPosition))
        }
    }

    override fun onPause() {
        super.onPause()
        searchViewHelper?.stopFlipping()
    }

    /**
     * 更新购物车数量和link
     */
    fun updateCartCount(count: Long, cartLink: String) {
        // The badge is updated and the link is kept for the next cart tap.
        binding?.cartCountView?.setData(count, true)
        this.cartLink = cartLink
    }


    fun changeTabVisible(alpha: Float) {
        scrollHelper?.onTransYProgressChanged(alpha)
    }

    override fun onGetParenTopBarHeight(): Int {
        return binding?.rootTopBarLayout?.height ?: 0
    }

    /**
     * Stores the choice so onHiddenChanged can restore the status bar after the fragment is hidden
     * and shown.
     */
    override fun updateTopBarIconStyle(toWhite: Boolean) {
        toolbarIconViewHelper?.updateMessageView(toWhite)
        updateStatusBasStyle(toWhite)
        useLightStatusBar = toWhite
    }

    /**
     * 更新状态栏字体颜色样式
     * @param toWhite true 白色 false 黑色
     */
    private fun updateStatusBasStyle(toWhite: Boolean) {
        if (toWhite) {
            SystemUiHelper.setStatusBarTextWhite(activity)
        } else {
            SystemUiHelper.setStatusBarTextBlack(activity)
        }
    }

    override fun applyTabNewData(tabBean: HomeTabItemBean?) {
        // The bean is not read; any new tab data triggers a full tab refresh in the view model.
        viewModel.getTabItemsFromRefresh()
    }

    override fun canScrollChangeAppbarAlpha(): Boolean {
        return false
    }

    private fun setTabLayoutParams() {
        requireActivity() ?: return
        // Small screens need 3 tabs and others need 4 before the strip becomes left-aligned and
        // scrollable between the left ad and the cart. Fewer tabs are centred, with fixed 76/52 dp
        // margins.
        val minSize =
            if (OStoreScreenAdapterUtil.isSmallScreen(requireActivity())) 3 else 4
        if (homeTabItemBeans.size >= minSize) {
            (binding?.rootTabLayout?.layoutParams as FrameLayout.LayoutParams?)?.run {
                gravity = Gravity.START
            }
            (binding?.rootTabFadeForeground?.layoutParams as ConstraintLayout.LayoutParams?)?.apply {
                startToStart = ConstraintLayout.LayoutParams.UNSET
                endToEnd = ConstraintLayout.LayoutParams.UNSET
                startToEnd = binding?.rootTabLeftAd?.id!!
                endToStart = binding?.cartCountView?.id!!
                marginStart = 0
                marginEnd = SizeUtils.dp2px(9f)
                goneStartMargin = SizeUtils.dp2px(48f)
            }.let {
                binding?.rootTabFadeForeground?.layoutParams = it
            }
        } else {
            (binding?.rootTabLayout?.layoutParams as FrameLayout.LayoutParams?)?.run {
                gravity = Gravity.CENTER
            }
            (binding?.rootTabFadeForeground?.layoutParams as ConstraintLayout.LayoutParams?)?.apply {
                startToStart = ConstraintSet.PARENT_ID
                endToEnd = ConstraintSet.PARENT_ID
                startToEnd = ConstraintLayout.LayoutParams.UNSET
                endToStart = ConstraintLayout.LayoutParams.UNSET
                marginStart = SizeUtils.dp2px(76f)
                marginEnd = SizeUtils.dp2px(52f)
            }.let {
                binding?.rootTabFadeForeground?.layoutParams = it
            }
        }

        // No tabs yet means this is the first layout pass, so the first tab name is published as
        // the current tab.
        val wasEmpty = (binding?.rootTabLayout?.tabCount == 0)
        if (wasEmpty) {
            homeTabItemBeans.getOrNull(0)?.name?.let {
                HomeRootModel.setTabString(it)
            }
        }

        // Rebuilds all tabs from the adapter; custom views must therefore be attached again below
        // on every call.
        binding?.rootTabLayout?.setupWithViewPager(binding?.rootViewPager)
        // Tabs start with the dark color resources and style 1 unless the first tab changes that
        // on the first pass.
        var prevResId = R.color.pf_home_tab_normal_color_dark
        var selectedResId = R.color.pf_home_tab_selected_color_dark
        var prevStyle = 1
        val tabCount = binding?.rootTabLayout?.tabCount ?: 0
        for (i in 0 until tabCount) {
            val tab = binding?.rootTabLayout?.getTabAt(i)
            if (tab != null) {
                val tabView = pagerAdapter?.getCustomTabView(i, tab, requireContext())
                // The whole strip stays transparent until the second tab view has been laid out
                // and 100 ms have passed. The listener then removes itself so this runs once per
                // build.
                if (i == 1) {
                    binding?.rootTabLayout?.alpha = 0f
                    tabView?.viewTreeObserver?.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            tabView.postDelayed({
                                tabView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                                binding?.rootTabLayout?.alpha = 1f
                            }, 100)
                        }
                    })
                }
                if (tabView != null) {
                    tab.customView = tabView
                    //解决长按tab展示toolTip问题
                    tab.view.tooltipText = null
                    (tabView as? HomeCustomTabView)?.let {
                        // Example: on the first pass, tab 0 has default style 2, so prevStyle
                        // becomes 2 and tabs from index 1 onward switch to the light resources. On
                        // later passes prevStyle stays 1 and the dark resources remain.
                        if (i == 1 && prevStyle == 2) {
                            prevResId = R.color.pf_home_tab_normal_color_light
                            selectedResId = R.color.pf_home_tab_selected_color_light
                        }
                        if (wasEmpty && i == 0) {
                            // On the first pass the first tab is drawn selected in its own default
                            // style; other tabs get the normal and selected colors chosen above.
                            it.onSelectedChanged(true, binding?.rootTabLayout, it.getDefaultStyle() == 2, true)
                            prevStyle = it.getDefaultStyle() ?: 1
                        } else {
                            it.setTabNormalColorResId(
                                binding?.rootTabLayout, prevResId, selectedResId, prevStyle == 2
                            )
                        }
                    }
                }
            }
        }
    }

    private fun setTabLayoutAdditionalPadding() {
        // TabLayout's first child is the strip holding the tab views, so the padding is added
        // around all tabs together.
        val tabCount = binding?.rootTabLayout?.childCount ?: 0
        if (tabCount <= 0) return
        val additionalPadding =
            resources.getDimensionPixelSize(R.dimen.pf_home_tab_layout_additional_padding)
        binding?.rootTabLayout?.getChildAt(0)?.setPadding(
            additionalPadding, 0, additionalPadding, 0
        )
    }

    fun setSearchData(list: List<IconDetails>) {
        searchViewHelper?.initHotRv(list)
    }

    /**
     * 更新消息图标红点
     */
    fun updateMessage(count: Long) {
        toolbarIconViewHelper?.setMessageCountToText(count)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 完整滚动
     */
    override fun onChildScrollVertically(
        fromFragment: Fragment,
        dy: Int,
        shouldKeepPointStill: Boolean
    ) {
        LogUtils.i("updateTabAndSearchView  onChildScrollVertically 阶段 isPageDragging: $isPageDragging scrollY:${dy}")
        // While the user drags between pages, child scrolls are ignored so the bar does not
        // restyle mid-swipe.
        if (isPageDragging) {
            return
        }
        // Only when the scroll helper accepts the scroll and this fragment is visible is it
        // reported to the activity. The theme is then updated and the page's pull-down percent
        // forwarded.
        if (scrollHelper?.onChildScrollVertically(
                fromFragment,
                dy,
                shouldKeepPointStill
            ) == true && isVisible
        ) {
            reportScrollYToActivity(fromFragment, dy)
            updateTabAndSearchView(fromFragment)
            (fromFragment as IThemeProvider).themeSate?.let {
                onRefreshPullDown(fromFragment, it.refreshPullDownPercent)
            }
        }
    }

    /**
     * 根据滚动的不同上报 tab 切换状态
     * @param childFragment 滚动的子 Fragment
     * @param scrollY 滚动距离
     */
    private fun reportScrollYToActivity(childFragment: Fragment, scrollY: Int) {
        activity?.let { activity ->
            HomeCallbackManager.onChildViewScrolled(activity, this, childFragment, scrollY)
        }
    }

    /**
     * 根据滚动的不同切换状态栏、背景图颜色
     * @param fragmentCondition 滚动的子 Fragment
     */
    private fun updateTabAndSearchView(
        fragmentCondition: Fragment,
        updateTabText: Boolean = true
    ) {
        // Pages without IThemeProvider or theme state leave the bar unchanged. The forced-light
        // result sets icons and the status bar and is stored back into the page's theme state.
        if (fragmentCondition !is IThemeProvider) {
            return
        }
        val themeState = fragmentCondition.themeSate ?: return
        val isGradientNav = themeState.isGradientNav
        val hasBackground = themeState.hasThemeBackground
        val autoScrollToTop = HomeConfigUtil.getHomePullAutoScrollToTop(40)
        val recycleScrollY = if (themeState.isPullRefreshTranslate) autoScrollToTop else 0
        val reachScrollTop = recycleScrollY < -themeState.scrollY
        val forceLight = isForceLight(fragmentCondition)
        updateTopBarIconStyle(forceLight)
        themeState.setUseLightIcon(forceLight)
        if (updateTabText) {
            scrollHelper?.updateCustomTabTextColor(forceLight)
        }

        LogUtils.i("updateTabAndSearchView themeState.scrollY is ${themeState.scrollY}  ")
        // The search background uses the scroller drawable once the scroll test passes, or when
        // the page has neither a theme background nor gradient nav; the themed drawable is used
        // otherwise.
        when {
            reachScrollTop -> {
                LogUtils.i("updateTabAndSearchView 有滚动")
                searchViewHelper?.updateSearchViews(R.drawable.pf_home_search_bg_scroller)
            }
            !hasBackground && !isGradientNav -> {
                LogUtils.i("updateTabAndSearchView  走到末尾的else 模式")
                searchViewHelper?.updateSearchViews(R.drawable.pf_home_search_bg_scroller)
            }
            else -> {
                LogUtils.i("updateTabAndSearchView  hasThemeBg is $hasBackground isGradientNav is $isGradientNav")
                searchViewHelper?.updateSearchViews(R.drawable.pf_home_search_bg_by_theme)
            }
        }
    }

    private fun updateSearchLayoutAlpha(alpha: Float) {
        binding?.searchLayout?.updateSearchLayoutAlpha(alpha)
    }

    override fun onFragmentSelected() {

    }

    override fun onFragmentUnSelected() {
        super.onFragmentUnSelected()
    }

    override fun onRefreshPullDown(fromWhichFragment: Fragment, refreshPullDownY: Float) {
        scrollHelper?.onChildRefresh(fromWhichFragment, refreshPullDownY)
    }

    private fun handleDeepLinkIfNeeded() {
        deepLinkHelper?.executePendingDeepLink()
    }

    fun isInteralStartMain(isInteralStart: Boolean) {
        // Before the exposure helper exists, the flag is stored for its constructor; afterwards it
        // goes straight to the helper.
        if (exposureHelper == null) {
            this.isInteralStart = isInteralStart
        } else {
            exposureHelper?.setIsInternalStart(isInteralStart)
        }
    }

    private fun initDeepLink() {
        // The helper receives three callbacks. One switches the pager to an index and selects the
        // matching tab 200 ms later. One reports readiness once the adapter has pages. One
        // supplies the adapter's tab list.
        deepLinkHelper = DeepLinkHelper(
            { index: Int ->
                binding?.rootViewPager?.setCurrentItem(index)
                binding?.root?.postDelayed({
                    binding?.rootTabLayout?.let { tabs ->
                        tabs.getTabAt(index)?.let { target ->
                            binding?.rootTabLayout?.selectTab(target)
                        }
                    }
                }, 200)
            },
            {
                (pagerAdapter?.count ?: -1) > 0
            },
            {
                pagerAdapter?.mTabs ?: emptyList()
            }
        )
    }

    private fun initHomeConfig() {
        HomeGlobalConfigViewModel.getConfigViewModel()?.requestConfig("home_config")
    }

    fun refreshRecommend(exitSource: String, updateCallback: (() -> Unit)? = null) {
        binding?.let { layoutBinding ->
            layoutBinding.rootTabLayout.let { tabLayout ->
                if (hasRecommend) {
                    updateCallback?.invoke()
                    tabLayout.selectTab(tabLayout.getTabAt(0))
                    (pagerAdapter?.getFragmentAt(0) as? HomeSubFragment)?.let {
                        it.delegateManagement?.recycleDelegate
                            ?.refreshRecommend(exitSource, it.recommendViewIndex, true)
                    }
                }
            }
        }
    }

    /**
     * 判断首个 tab 是否可以进行气泡联动
     */
    fun isCanBubbleLinkAge(): Boolean {
        val fragment: Fragment? = pagerAdapter?.getFragmentAt(0)
        if (fragment != null) {
            // Bubble linkage is only possible while the pager shows the first page; otherwise this
            // returns false.
            val isFirstPage = binding?.rootViewPager?.currentItem == 0
            if (isFirstPage) {
                return (fragment as HomeSubFragment).isCanBubbleLinkAge()
            }
        }
        return false
    }

    /**
     * 预加载气泡联动链接
     */
    fun proLoadBubbleLinkAgeUrl(url: String?) {
        val fragment: Fragment? = pagerAdapter?.getFragmentAt(0)
        if (fragment != null) {
            // Preloading is skipped unless the pager is on the first page.
            val isFirstPage = binding?.rootViewPager?.currentItem == 0
            if (isFirstPage) {
                (fragment as HomeSubFragment).proLoadBubbleLinkAgeUrl(url)
            }
        }
    }

    /**
     * 展示气泡联动动画
     */
    fun showBubbleLinkAgeAnim(url: String?) {
        val fragment: Fragment? = pagerAdapter?.getFragmentAt(0)
        if (fragment != null) {
            // The animation runs only on the first page, and a null url is passed on as "".
            val isFirstPage = binding?.rootViewPager?.currentItem == 0
            if (isFirstPage) {
                (fragment as HomeSubFragment).setFloatAdBottomImgAnim(url ?: "")
            }
        }
    }

    /**
     * 设置H5登录态状态
     */
    fun doLogin(jsCallback: Any, isLogin: Boolean) {
        val currentFragment = pagerAdapter?.currentFragment
        // The login state is forwarded only when the current page is a HomeSubFragment and the
        // callback is a JavaCallJs.
        if (currentFragment is HomeSubFragment) {
            val javaCallJs = jsCallback as? JavaCallJs
            if (javaCallJs != null) {
                if (currentFragment.tabType == 2) {//防止有人在非web界面调用，此处需要判断当前是否是webFragment
                    currentFragment.webDelegate?.webFragment?.doLogin(javaCallJs, isLogin)
                }
            }
        }
    }

    /**
     * 设置H5分享功能
     */
    fun h5Share(shareBeanString: String, isLogin: Boolean, jsCallback: Any) {
        val currentFragment = pagerAdapter?.currentFragment
        // The share request is forwarded only when the current page is a HomeSubFragment of tab
        // type 2.
        if (currentFragment is HomeSubFragment) {
            if (currentFragment.tabType == 2) {//防止有人在非web界面调用，此处需要判断当前是否是webFragment
                currentFragment.webDelegate?.webFragment?.h5ShareFromHome(shareBeanString, isLogin, jsCallback)
            }
        }
    }

    /**
     * 获取当前选中 tab 的名称
     */
    fun getCurrentTabName(): String {
        // Falls back to the default name when there is no binding, no bean at the selected index,
        // or no bean name.
        val tabNameDefault = resources.getString(R.string.pf_home_statistics_default_tab_name)
        return pagerAdapter?.getTabBeanAtIdx(
            binding?.rootTabLayout?.selectedTabPosition ?: return tabNameDefault
        )?.name ?: tabNameDefault
    }

}
