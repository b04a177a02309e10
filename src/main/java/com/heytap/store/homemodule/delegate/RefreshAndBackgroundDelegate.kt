/*
 * Runs a home sub-page's pull-to-refresh layout and the themed background images behind it.
 * onViewBinding must run first to take the views from the binding, and initArgs must run before
 * initRefreshLayout and applyBackGround, which both read its values. initRefreshLayout then builds
 * the header and hooks the refresh and header-movement callbacks. Header movement, scroll
 * callbacks and applyBackGround share currentReportScrollY, recycleScroll and showClip to decide
 * whether the background image, its clip strip and the top bar image show. Refreshes are throttled
 * by lastRefreshTime, reported through StatisticsUtil, and passed to the host through the optional
 * listener lambdas.
 */
package com.heytap.store.homemodule.delegate

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.heytap.store.base.core.http.GlobalParams
import com.heytap.store.base.core.util.DeviceInfoUtil
import com.heytap.store.base.core.util.ImageSizeUtil
import com.heytap.store.base.core.util.RxBus
import com.heytap.store.base.core.util.app.AppConfig
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.widget.refresh.header.OStoreRefreshHeader
import com.heytap.store.home.databinding.PfHomeSubFragmentLayoutBinding
import com.heytap.store.homemodule.config.HomeConfigUtil
import com.heytap.store.homemodule.model.HomeRootModel
import com.heytap.store.homemodule.utils.GrayManager
import com.heytap.store.homemodule.utils.VideoPlayTimesUtil
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.tools.LogUtils
import com.heytap.store.platform.tools.ToastUtils
import com.oneplus.member.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener

/**
 * View references stay null until onViewBinding runs, so every view access uses safe calls and
 * does nothing before binding.
 */
class RefreshAndBackgroundDelegate(
    delegateEnv: DelegateEnv
) :
    IHomeSubFragmentDelegate(delegateEnv) {

    private val TAG = "RefreshLayoutDelegate"

    var subRecommendRefresh: SmartRefreshLayout? = null

    //是否支持下拉刷新
    var disablePullDownRefresh = false
    //下拉刷新
    var refreshHeader: OStoreRefreshHeader? = null
    var topBarImageBg: View? = null//沉浸式图片背景
    var backgroundImageView: ImageView? = null//直接下发背景图
    var backgroundImageClip: View? = null//直接下发背景图Clip
    /**
     * True only after applyBackGround finds the picture taller than backgroundImgHeight; header
     * movement and scroll translation touch the clip view only while this is set.
     */
    var showClip = false

    //开始刷新时间
    private var lastRefreshTime = SystemClock.elapsedRealtime()
    //刷新间隔时间
    private val refreshTimeInterval = 30000
    /**
     * When false, every pull skips the throttle and goes straight to the network check.
     */
    var enableRefreshInterval: Boolean = false

    /**
     * Set true on PullDownToRefresh and false on None; every other state leaves it unchanged.
     */
    var isMoving = false

    /**
     * Window Y of the scrolling content, or the header offset when there is no content view;
     * written on each header move and read by applyBackGround.
     */
    var currentReportScrollY = 0
    /**
     * Last value passed to topBarChangeByScroll; header movement hides the top bar only while this
     * is 0.
     */
    var recycleScroll = 0

    var navigateThemePic: String? = ""

    // 透明背景切换的临界点
    var appBarTransparentChangeThresholds = 0f

    //下拉刷新监听
    var onRefreshListener: (() -> Unit)? = null

    /**
     * Called on every header move with transTop clamped to 0..1 and the current recycleScroll.
     */
    var onPullRefreshListener: ((transTop: Float, recycleScroll: Int) -> Unit)? = null

    var onScrollListener: ((scrollY: Int, canRefresh: Boolean) -> Unit)? = null

    /**
     * Called only when a pull falls inside the throttle window.
     */
    var onShortTimeRefreshActionListener: (() -> Unit)? = null

    /**
     * Read once on first use; if backgroundImageView is still null then, the value stays 0 for the
     * life of this object.
     */
    private val backgroundImgHeight by lazy {
        backgroundImageView?.context?.resources?.getDimensionPixelOffset(R.dimen.pf_home_sub_fragment_background_height)
            ?: 0
    }

    override fun onDestroy() {
    }

    private fun initTopBarVisible() {
        if (delegateEnv.needTopBarBg) {
            topBarImageBg?.visibility = View.VISIBLE
        } else {
            topBarImageBg?.visibility = View.GONE
        }
    }

    /**
     * Has three outcomes. A throttled pull closes the spinner and reports, but leaves
     * lastRefreshTime alone, so the window still counts from the last real refresh. With no
     * network it closes the spinner, reports and shows a toast. Otherwise it calls
     * onRefreshListener and restarts the window. Example: a real refresh at 100000 ms and a pull
     * at 120000 gives 20000 < 30000, so the pull is throttled; a pull at 131000 refreshes.
     */
    private fun refreshData(context: Context) {
        if (enableRefreshInterval &&
            SystemClock.elapsedRealtime() - lastRefreshTime < refreshTimeInterval
        ) {
            subRecommendRefresh?.finishRefresh(1000)
            StatisticsUtil.reloadPage(delegateEnv.tabName, "假动作")
            onShortTimeRefreshActionListener?.invoke()
        } else {
            if (!DeviceInfoUtil.isNetworkConnected(context)) {
                subRecommendRefresh?.finishRefresh(1000)
                StatisticsUtil.reloadPage(delegateEnv.tabName, "无网络")
                val tip: String =
                    context.resources.getString(R.string.base_pull_refresh_no_network)
                ToastUtils.show(tip)
            } else {
                LogUtils.d(TAG, "refreshData:")
                onRefreshListener?.invoke()
                lastRefreshTime = SystemClock.elapsedRealtime()
            }
        }
    }

    /**
     * Writes the height into the existing layout params; a null view or null params leaves it
     * unchanged.
     */
    fun resetTopBarHeight(height: Int) {
        topBarImageBg?.layoutParams?.height = height
    }


    override fun onViewCreated() {
        applyBackGround()
    }

    override fun initArgs(args: Bundle) {
        disablePullDownRefresh = args.getBoolean("disable_pull_down_refresh", false)
        navigateThemePic = args.getString("navigate_theme_pic", "")
    }

    fun applyBackGround() {
        // Reset first so a stale true from an earlier picture can't survive when the image view is
        // null.
        showClip = false

        backgroundImageView?.let {
            if (navigateThemePic.isNullOrEmpty()) {
                backgroundImageClip?.visibility = View.GONE
                it.visibility = View.GONE
            } else {
                navigateThemePic?.let { pic ->
                    if (currentReportScrollY > 0) {
                        it.visibility = View.GONE
                    } else {
                        it.visibility = View.VISIBLE
                    }
                    // Example: a scaled height of 600 against a backgroundImgHeight of 450 sets
                    // the image to 600 and shows a 150 px clip. A result of 0 makes the image wrap
                    // content, and the negative difference hides the clip.
                    val realImageScaleHeight = ImageSizeUtil.getImageScaleHeight(pic)
                    if (realImageScaleHeight > 0) {
                        it.layoutParams?.height = realImageScaleHeight
                    } else {
                        it.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    val sub = realImageScaleHeight - backgroundImgHeight
                    if (sub > 0) {
                        backgroundImageClip?.layoutParams?.height = sub
                        backgroundImageClip?.visibility = View.VISIBLE
                        showClip = true
                    } else {
                        backgroundImageClip?.visibility = View.GONE
                        showClip = false
                    }

                    ImageLoader.load(pic).into(it)
                }
            }
        }

        //支持下拉刷新，需要设置下拉刷新的颜色
        if (disablePullDownRefresh) {
            return
        }
        // Header tint follows dark mode and is set only when pull-down refresh is allowed.
        refreshHeader?.tintColor = if (delegateEnv.isDarkMode) Color.WHITE else Color.BLACK

    }

    fun initRefreshBg(context: Context) {
        if (delegateEnv.disableTopBg) {
            return
        }
    }

    /**
     * Grays the image only when the config color is 1; a null config or any other value leaves it
     * as it is and undoes no earlier graying.
     */
    fun backgroundColorConfig() {
        val config = HomeRootModel.colorConfigLiveData.value

        if (config?.color == 1) {
            //置灰
            backgroundImageView?.let { GrayManager.setLayerGrayType(it) }
        }
    }

    /**
     * A null binding clears all four references before the top bar visibility is applied.
     */
    fun onViewBinding(binding: PfHomeSubFragmentLayoutBinding?) {
        subRecommendRefresh = binding?.subRecommendRefresh
        topBarImageBg = binding?.topBarImageBg
        backgroundImageView = binding?.homeStoreBannerHeadImage
        backgroundImageClip = binding?.homeStoreBannerClipBackground

        initTopBarVisible()
    }

    /**
     * Failure is reported in any state, but success is reported only while the layout is
     * Refreshing, and only then is the spinner finished.
     */
    fun hideRefreshing(tabName: String, isFailed: Boolean) {
        if (isFailed) StatisticsUtil.reloadPage(tabName, "失败")
        if (subRecommendRefresh?.getState() === RefreshState.Refreshing) {
            if (!isFailed) StatisticsUtil.reloadPage(tabName, "成功")
            subRecommendRefresh?.finishRefresh()
        }
    }

    fun initRefreshLayout() {
        // Does nothing if onViewBinding has not yet supplied the refresh layout.
        val context = subRecommendRefresh?.context ?: return
        refreshHeader =
            LayoutInflater.from(context).inflate(
                R.layout.widget_refresh_header_layout,
                subRecommendRefresh,
                false
            ) as OStoreRefreshHeader
        val refreshTipsList = AppConfig.getInstance().refreshTextList
        // A non-empty list from the config replaces the header's tips; otherwise the header keeps
        // its own.
        if (refreshTipsList.isNotEmpty()) {
            refreshHeader?.setTips(AppConfig.getInstance().refreshTextList)
        }

        //刷新时不允许上下滑动
        subRecommendRefresh?.setDisableContentWhenRefresh(true)
        subRecommendRefresh?.setEnableLoadMore(false)
        subRecommendRefresh?.setEnableRefresh(!disablePullDownRefresh)
        if (refreshHeader != null) {
            if (GlobalParams.isCommunityAPP()) {
                refreshHeader?.communityServiceView?.visibility = View.VISIBLE
            }
            subRecommendRefresh?.setRefreshHeader(refreshHeader!!)
        }
        // Every pull clears the video play counts and posts the message-count event, even when
        // refreshData throttles it or finds no network.
        subRecommendRefresh?.setOnRefreshListener { _ ->
            VideoPlayTimesUtil.clear()
            refreshData(context)
            val event = RxBus.Event("mesage_count_refresh", "")
            RxBus.get().post(event)
        }
        // The refresh listener is already registered; header fading and background tracking are
        // set up only when pull-down is allowed.
        if (disablePullDownRefresh) {
            return
        }
        // Starts invisible and fades in with the pull percent.
        refreshHeader?.alpha = 0F
        subRecommendRefresh?.setOnMultiListener(object : SimpleMultiListener() {
            override fun onHeaderMoving(
                header: RefreshHeader,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                extendHeight: Int
            ) {

                // Prefers the recycler list, then the web fragment view.
                val scrollViewBackground = delegateManagement?.recycleDelegate?.subRecommendGoods
                    ?: delegateManagement?.webDelegate?.fragmentView

                currentReportScrollY = if (scrollViewBackground != null) {
                    val location = IntArray(2)
                    scrollViewBackground.getLocationInWindow(location)
                    location[1]
                } else {
                    offset
                }

                if (currentReportScrollY <= 0 && !navigateThemePic.isNullOrEmpty()) {
                    backgroundImageView?.visibility = View.VISIBLE
                    if (showClip) {
                        backgroundImageClip?.visibility = View.VISIBLE
                    }
                } else {
                    backgroundImageView?.visibility = View.GONE
                    if (showClip) {
                        backgroundImageClip?.visibility = View.GONE
                    }
                }

                refreshHeader?.let {
                    it.offsetY = offset
                    it.translationY = offset.toFloat()
                    // Example: a percent of 0.4 stays 0.4, and 1.3 becomes 1.
                    val alpha = percent.coerceAtMost(1f).coerceAtLeast(0f)
                    it.alpha = alpha
                }

                // Example: a threshold of 100 with Y at 150 gives 0.5, so the top bar alpha is
                // 0.5; Y at 80 gives -0.2, which clamps to 0 and leaves it opaque.
                val transTop = ((currentReportScrollY.toFloat() - appBarTransparentChangeThresholds)
                        / appBarTransparentChangeThresholds).coerceAtMost(1f)
                    .coerceAtLeast(0f)
                if (delegateEnv.needTopBarBg) {
                    if (delegateEnv.isFullScreen || hasBackGroundUrl()) {
                        LogUtils.i(
                            "updateTabAndSearchView  subfragment 滚动到顶部 offset is " + offset +
                                    "  recycleScroll is " + recycleScroll
                        )
                        // In full-screen or picture mode the top bar is hidden here only at list
                        // top; showing it again is left to topBarChangeByScroll.
                        if (recycleScroll == 0) {
                            topBarImageBg?.visibility = View.GONE
                        }
                    } else {
                        LogUtils.i(
                            "updateTabAndSearchView  subfragment 非滚动到顶部  alphaPercent 为 " + transTop
                        )
                        topBarImageBg?.alpha = 1 - transTop
                    }
                }

                onPullRefreshListener?.invoke(transTop, recycleScroll)
            }

            override fun onStateChanged(
                refreshLayout: RefreshLayout,
                oldState: RefreshState,
                newState: RefreshState
            ) {
                if (newState === RefreshState.PullDownToRefresh) {
                    isMoving = true
                } else if (newState === RefreshState.None) {
                    isMoving = false
                }
            }
        })
    }

    fun disableRefresh() {
        subRecommendRefresh?.setEnableRefresh(false)
    }

    fun resetRefreshBgLayout(scrollY: Int) {
    }

    /**
     * Restores the setting from the arguments, so it can't enable pull-down when initArgs disabled
     * it.
     */
    fun canRefresh() {
        subRecommendRefresh?.setEnableRefresh(!disablePullDownRefresh)
    }

    /**
     * Only when not full screen, and only if the header uses SmartRefreshLayout params. Example:
     * 120 gives a top margin of 60; odd values round down.
     */
    fun resetPaddingTop(paddingTop: Int) {
        if (!delegateEnv.isFullScreen) {
            subRecommendRefresh?.refreshHeader?.getView()?.apply {
                val header = layoutParams
                if (header is SmartRefreshLayout.LayoutParams) {
                    header.topMargin = paddingTop / 2
                }
            }
        }
    }

    /**
     * Moves the image, and the clip when shown, up by the scroll distance: a scrollY of 200 gives
     * a translation of -200.
     */
    fun backGroundChangeByScroll(scrollY: Int) {
        if (delegateEnv.disableTopBg) return
        val transY = -scrollY.toFloat()
        backgroundImageView?.setTranslationY(transY)
        if (showClip) {
            backgroundImageClip?.setTranslationY(transY)
        }
    }

    /**
     * Any value starting with http, https included, counts; null or empty gives false.
     */
    fun hasBackGroundUrl(): Boolean {
        return navigateThemePic?.startsWith("http") == true
    }

    fun topBarChangeByScroll(recycleScroll: Int) {
        if (!delegateEnv.needTopBarBg) {
            return
        }
        // Stored only when a top bar background is needed; header movement reads it under the same
        // condition.
        this.recycleScroll = recycleScroll
        if (delegateEnv.isFullScreen || hasBackGroundUrl()) {
            val isPullRefreshTranslate =
                delegateManagement?.themeDelegate?.themeState?.isPullRefreshTranslate
            val homePullAutoScrollToTop =
                HomeConfigUtil.getHomePullAutoScrollToTop(40)
            // Example: with pull-translate on and the config returning N, the bar shows once the
            // scroll exceeds N; otherwise it shows at any scroll above 0.
            val needShow = (if (isPullRefreshTranslate == true) homePullAutoScrollToTop else 0)

            if (recycleScroll > needShow) {
                LogUtils.i(
                    "updateTabAndSearchView  subfragment 沉浸式 topBarChangeByScroll 展示 " + recycleScroll
                            + " " + ""
                )
                topBarImageBg?.visibility = View.VISIBLE
            } else {
                LogUtils.i(
                    "updateTabAndSearchView  subfragment 沉浸式 topBarChangeByScroll 隐藏 " + recycleScroll
                            + " " + ""
                )
                topBarImageBg?.visibility = View.GONE
            }
        } else {
            // In carousel mode the top bar is left untouched here; otherwise it is forced visible
            // and opaque.
            if (!delegateEnv.isCarousel) {
                LogUtils.i("updateTabAndSearchView  subfragment 非沉浸式 不隐藏")
                topBarImageBg?.visibility = View.VISIBLE
                topBarImageBg?.alpha = 1f
            }
        }
    }

}
