/*
 * Sets up and drives the scrolling home-feed list of a sub-fragment: RecycleDelegate puts a custom
 * linear layout manager on a ParentRecyclerView, builds a HomeMainAdapter, attaches scroll
 * listeners and feeds response data into the adapter. Outer scroll offsets become a scrollY, from
 * getScrollY plus scrollyAddtionnal, which is pushed to onScrollListener. Banner and pull-refresh
 * events go to the theme and refresh delegates reached through delegateManagement. Recommendation
 * holders with their own inner list are found among the visible positions and told to scroll to
 * top, resume or pause live content. The expected order is initArgs, initLayouts,
 * initRecyclerView, then initRecyclerViewScrollListeners, since each step reads state that the
 * step before it set.
 */
package com.heytap.store.homemodule.delegate

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.util.postDelayed
import com.heytap.store.base.widget.recyclerview.AccuracyOffsetYLinearLayoutManager
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.base.widget.recyclerview.ParentRecyclerView
import com.heytap.store.homemodule.HomeRootFragment
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.adapter.HomeMainAdapter
import com.heytap.store.homemodule.adapter.decoration.HomeFragmentDecoration
import com.heytap.store.homemodule.adapter.viewholder.AssistCardViewHolder
import com.heytap.store.homemodule.adapter.viewholder.HomeParallaxBannerHolder
import com.heytap.store.homemodule.adapter.viewholder.MultiRecommendViewHolder
import com.heytap.store.homemodule.adapter.viewholder.NestedRecommendFlowViewHolder
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.HomeResponseData
import com.heytap.store.homemodule.data.ThemeInfo
import com.heytap.store.homemodule.statistics.reportHomeScrollStop
import com.heytap.store.homemodule.utils.FragmentStateCallback
import com.heytap.store.homemodule.utils.NestedScrollListener
import com.heytap.store.homemodule.utils.getScrollY
import com.heytap.store.homemodule.utils.getTopBarBgHeightPx
import com.heytap.store.homemodule.utils.getTopTabLayoutHeightPx
import com.heytap.store.homemodule.view.HomeFooterLoadMoreView
import com.heytap.store.platform.tools.LogUtils
import com.heytap.store.product_support.interfaces.INestedScrollListener
import com.oneplus.member.R

/**
 * Delegate that owns the outer list; most list-touching methods here do nothing while
 * subRecommendGoods is null, so it must be assigned before initRecyclerView runs.
 */
class RecycleDelegate(delegateEnv: DelegateEnv) :
    IHomeSubFragmentDelegate(delegateEnv) {

    /**
     * Outer list, assigned from outside; the visible-range scans below cast its layoutManager
     * directly to LinearLayoutManager.
     */
    var subRecommendGoods: ParentRecyclerView? = null
    var adapter: HomeMainAdapter? = null
    /**
     * Set once a stuck-scroll report has been sent, so reportHomeScrollStop fires at most once
     * between data deliveries; onReceiveData clears it.
     */
    private var isReportErrorData = false //滑动异常上报标志
    /**
     * Guards setLoadMoreView so the footer is handed to the adapter only on the first
     * non-load-more delivery.
     */
    private var isAddFooter = false

    // 滚动监听器
    var onScrollListener: ((scrollY: Int, isMoving: Boolean) -> Unit)? = null

    /**
     * Passed to the decoration, the adapter and the footer; resetPaddingTop reuses it when it
     * rebuilds the decoration.
     */
    var isBlackCardArea: Boolean = false

    // 轮播图片切换通知页面改变
    var currentBannerId: Int? = 0
    /**
     * Written, together with currentBannerId, only when the banner page changes while the theme
     * delegate is in carousel mode.
     */
    var currentBannerPosition = 0

    // 状态参数
    private lateinit var recommendAction: String
    /**
     * Read from the "is_color_config" argument and forwarded to the adapter unchanged.
     */
    private var isColorConfig = false

    // 布局相关参数
    private var paddingTop = 0
    /**
     * Zero when tabs are hidden; the nested scroll listener's callback reads it through a getter,
     * so changes made after initLayouts are still seen.
     */
    private var tabLayoutHeight = 0
    /**
     * Nonzero only in full-screen mode; scrollToPosition uses it as the top offset so the target
     * item lands below the top bar.
     */
    private var topBarHeight = 0

    /**
     * Created in initRecyclerView and shared with the adapter; onReceiveData later attaches it as
     * the load-more view.
     */
    private var footer: HomeFooterLoadMoreView? = null

    // 偏移量
    var scrollyAddtionnal = 0

    // 用户可见状态
    private var isEnterUserVision = false

    private val TAG = "RecycleDelegate"

    /**
     * Missing keys fall back to an empty action and false, so recommendAction is set after this
     * runs; it must run before initRecyclerView, which reads that lateinit field.
     */
    override fun initArgs(args: Bundle) {
        recommendAction = args.getString("recommend_action", "")
        isColorConfig = args.getBoolean("is_color_config", false)
    }

    // 创建嵌套滚动监听器
    private fun createNestedScrollListener(
        fragment: Fragment,
        refreshLayoutDelegate: RefreshAndBackgroundDelegate?
    ): NestedScrollListener? {
        // Returns null while initRecyclerView has not yet created the adapter, and then no nested
        // listener is registered.
        val adapter = this.adapter ?: return null
        // Both refreshLayoutDelegate and its subRecommendRefresh must be non-null here, because
        // the !! throws otherwise; the callback reads heights and padding through getters, so it
        // sees values updated after creation.
        return NestedScrollListener(
            adapter,
            refreshLayoutDelegate?.subRecommendRefresh!!,
            object : FragmentStateCallback {
                override val tabLayoutHeight: Float
                    get() = this@RecycleDelegate.tabLayoutHeight.toFloat()
                override val topPadding: Float
                    get() = paddingTop.toFloat()
                override val parentFragment: Fragment?
                    get() = fragment.parentFragment
                override val isDisablePullDownRefresh: Boolean
                    get() = refreshLayoutDelegate!!.disablePullDownRefresh
                override fun changeTabVisible(alpha: Float) {
                    (fragment.parentFragment as? HomeRootFragment)?.changeTabVisible(alpha)
                }

                // Reports the tab as visible no matter what delegateEnv.isTabVisible holds.
                override val isTabVisible: Boolean
                    get() = true

            }
        )
    }

    /**
     * Installs an anonymous layout manager on the outer list that lets the nested child list
     * decide whether the outer list may scroll, and that catches exceptions in layout, scrolling
     * and disappearing-view handling.
     */
    private fun initRecyclerViewLayoutManager() {
        subRecommendGoods?.apply {
            val layoutManager = object : AccuracyOffsetYLinearLayoutManager(context) {

                // Tells whether a child's current size still satisfies a measure spec; example: an
                // lp height of 300 with a child height of 250 fails the first check, while a
                // wrap-content lp with a child of 400 under an AT_MOST spec of 500 passes.
                private fun isMeasurementUpToDate(
                    childSize: Int,
                    spec: Int,
                    dimension: Int
                ): Boolean {
                    val specMode = View.MeasureSpec.getMode(spec)
                    val specSize = View.MeasureSpec.getSize(spec)
                    if (dimension > 0 && childSize != dimension) {
                        return false
                    }
                    // UNSPECIFIED accepts any size, AT_MOST accepts sizes up to the spec and
                    // EXACTLY only the exact size; any other mode counts as stale.
                    return when (specMode) {
                        View.MeasureSpec.UNSPECIFIED -> {
                            true
                        }
                        View.MeasureSpec.AT_MOST -> {
                            specSize >= childSize
                        }
                        View.MeasureSpec.EXACTLY -> {
                            specSize == childSize
                        }
                        else -> false
                    }
                }

                // A child is measured again when it requested layout or when its width or height
                // no longer fits the new spec.
                private fun shouldMeasureChild(
                    child: View,
                    widthSpec: Int,
                    heightSpec: Int,
                    lp: RecyclerView.LayoutParams
                ): Boolean {
                    return (child.isLayoutRequested
                            || !isMeasurementUpToDate(child.width, widthSpec, lp.width)
                            || !isMeasurementUpToDate(child.height, heightSpec, lp.height))
                }

                // Errors while adding a disappearing view are printed and dropped so layout can go
                // on.
                override fun addDisappearingView(child: View?) {
                    try {
                        super.addDisappearingView(child)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Decides whether the outer list scrolls; with no nested child list the outer list
                // always scrolls.
                override fun canScrollVertically(): Boolean {
                    // 如果recyclerView为空，返回true，允许外层滚动
                    val recyclerView = this@apply.findNestedScrollingChildRecyclerView() ?: return true
                    val recommendScrollTop = recyclerView.isScrollTop()
                    // Example: child not at top with a recommend holder visible gives false, so
                    // the outer list stops and the inner list takes the scroll; child at top gives
                    // true; child not at top with no recommend holder visible gives true. Passing
                    // false only queries the holders and does not scroll them.
                    if (recommendScrollTop || checkRecommendViewHolderAndScrollTop(false)) {
                        return recommendScrollTop
                    } else {
                        return true
                    }
                }

                // Uses the default measuring while the outer list can scroll; once it is locked,
                // it builds the specs itself and skips children whose size already fits.
                override fun measureChildWithMargins(child: View, widthUsed: Int, heightUsed: Int) {
                    if (canScrollVertically()) {
                        super.measureChildWithMargins(child, widthUsed, heightUsed)
                        return
                    }

                    // 外层不可滚动时，自行计算子View的测量规格
                    val lp = child.layoutParams as RecyclerView.LayoutParams
                    // The paddings, width and modes here are the layout manager's own, not the
                    // delegate's paddingTop field of the same name.
                    val widthSpec = getChildMeasureSpec(
                        width,
                        widthMode,
                        paddingLeft + paddingRight + lp.leftMargin + lp.rightMargin + widthUsed,
                        lp.width,
                        canScrollHorizontally()
                    )

                    // With canScroll true, a wrap-content child gets an UNSPECIFIED height spec
                    // and can take its full natural height.
                    val heightSpec = getChildMeasureSpec(
                        height,
                        heightMode,
                        paddingTop + paddingBottom + lp.topMargin + lp.bottomMargin + heightUsed,
                        lp.height,
                        true
                    )

                    // Skipping measure when the spec still fits avoids forcing a new measure pass
                    // on children that are already sized.
                    if (shouldMeasureChild(child, widthSpec, heightSpec, lp)) {
                        child.measure(widthSpec, heightSpec)
                    }
                }

                // Layout exceptions are printed and the pass ends without rethrowing.
                override fun onLayoutChildren(
                    recycler: RecyclerView.Recycler?,
                    state: RecyclerView.State?
                ) {
                    try {
                        super.onLayoutChildren(recycler, state)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // The expression body returns the super result, the number of pixels consumed.
                override fun scrollVerticallyBy(
                    dy: Int,
                    recycler: RecyclerView.Recycler?,
                    state: RecyclerView.State?
                ) = try {
                    super.scrollVerticallyBy(
                        dy,
                        recycler,
                        state
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    // After an exception, no scroll distance is reported as consumed.
                    0
                }

                // With predictive animations turned off, RecyclerView skips the pre-layout pass
                // for item changes.
                override fun supportsPredictiveItemAnimations(): Boolean {
                    return false
                }
            }
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            this.layoutManager = layoutManager
        }
    }

    /**
     * Must run before initRecyclerView, which applies paddingTop as the list's top padding.
     */
    fun initLayouts(context: android.content.Context?) {
        // 根据启动方式和tab类型计算顶部间距
        if (delegateEnv.disableTopBg) {
            // With the top background disabled, only the status bar height is reserved at the top.
            paddingTop =
                com.heytap.store.base.core.util.DisplayUtil.getStatusBarHeight(context)
        } else {
            paddingTop = getTopBarBgHeightPx(context, delegateEnv.isTabVisible)
        }
        // 预计算tab布局高度
        tabLayoutHeight =
            if (delegateEnv.isTabVisible) getTopTabLayoutHeightPx(context) else 0
    }

    // RecyclerView相关方法
    fun initRecyclerView(
        fragment: Fragment,
        fragmentType: Int,
        fragmentCreateLifecycle: Lifecycle,
        themeInfo: ThemeInfo?,
        scene: Int,
        isBlackCardArea: Boolean = false
    ) {
        // Stored so resetPaddingTop can rebuild the decoration with the same flag.
        this.isBlackCardArea = isBlackCardArea
        subRecommendGoods?.apply {
            // Added first so it sits at decoration index 0, which resetPaddingTop removes and
            // replaces.
            addItemDecoration(HomeFragmentDecoration(0, isBlackCardArea))
            setHasFixedSize(true)
            setItemViewCacheSize(10)
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            isDrawingCacheEnabled = true
            drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
            // Clearing the item animator turns off all item animations on the list.
            itemAnimator = null
            // Uses the delegate's value computed in initLayouts, hence the qualified this.
            setPadding(0, this@RecycleDelegate.paddingTop, 0, 0)
        }

        // The layout manager is installed before the adapter is attached.
        initRecyclerViewLayoutManager()

        // 计算顶部栏高度
        topBarHeight = if (delegateEnv.isFullScreen) {
            getTopBarBgHeightPx(fragment.requireActivity(), delegateEnv.isTabVisible)
        } else {
            0
        }

        // 创建适配器
        footer = HomeFooterLoadMoreView()
        // isEnterUserVision is passed as its value at this moment; later changes reach the adapter
        // through onEnterUserVision and onLeaveUserVision.
        adapter = HomeMainAdapter(
            subRecommendGoods?.context,
            fragment.childFragmentManager,
            fragmentCreateLifecycle,
            themeInfo,
            footer,
            isEnterUserVision,
            delegateEnv.tabName,
            delegateEnv.omsId,
            scene,
            topBarHeight,
            recommendAction,
            fragmentType,
            nestedScrollListener = object : INestedScrollListener {
                // Scrolling inside a child holder is reported to onScrollListener as dx plus the
                // outer offset, with isMoving false.
                override fun nestedScroll(dx: Int, dy: Int) {
                    super.nestedScroll(dx, dy)
                    val scrollY = dx + getScrollY(
                        subRecommendGoods,
                        scrollyAddtionnal
                    )
                    onScrollListener?.invoke(scrollY, false)
                }
            },
            pageChangeListener = object :
                HomeParallaxBannerHolder.PageChangeCallBack {
                // Ignored unless the theme delegate exists and is in carousel mode; then the
                // banner position, id and navigate style are stored and the top bar is reapplied
                // at the theme's last scrollY.
                override fun onNavigateStyleChanged(navigateStyle: Int?, position: Int, id: Int?) {
                    // 获取themeDelegate并执行操作
                    delegateManagement?.themeDelegate?.let { theme ->
                        if (theme.isCarousel) {
                            currentBannerPosition = position
                            currentBannerId = id
                            theme.bannerNavigateStyle = navigateStyle
                            val scrollY = theme.themeState.scrollY
                            theme.applyTopBarChangesIfNeeded(
                                fragment,
                                subRecommendGoods,
                                false,
                                scrollY
                            )
                        }
                    }
                }

                // Every banner background color change repaints the refresh layout background.
                override fun onBackgroundColorChanged(position: Int, color: Int) {
                    // 获取refreshAndBgDelegate并执行操作
                    delegateManagement?.refreshAndBgDelegate?.let { refresh ->
                        // 背景跟着改变
                        refresh.resetRefreshBgLayout(color)
                    }
                }
            },
            sceneReveal = delegateEnv.sceneReveal,
            isColorConfig = isColorConfig,
            isBlackCardArea = isBlackCardArea
        )
            .apply {
                // Copies any listener set before the adapter existed, since the property setter
                // only forwards to an adapter that is already present.
                holderInsertListener = this@RecycleDelegate.holderInsertListener
            }
        // The footer gets the black-card background color only in black-card areas.
        if (isBlackCardArea) {
            footer?.setBlackCardArea(true, R.color.pf_home_store_black_card_area_bg)
        }
        // Emitting scrollY 0 after the adapter is attached lets observers start from the
        // top-of-list state.
        subRecommendGoods?.adapter = adapter
        // 初始化最初始的scrollY效果
        onScrollListener?.invoke(0, false)

    }

    // 添加滚动监听器
    fun initRecyclerViewScrollListeners(
        fragment: Fragment,
        refreshLayoutDelegate: RefreshAndBackgroundDelegate?,
        listener: RecyclerView.OnScrollListener?
    ) {
        // Listeners are called in the order they are added: exposure, offset reporting, nested
        // scroll, the caller's listener, then the idle and pull-refresh handling below; call this
        // after initRecyclerView so the nested listener can be built.
        subRecommendGoods?.apply {
            // 曝光
            addOnScrollListener(com.heytap.store.base.core.util.exposure.ExposureScrollListener())
            addOnScrollListener(OffsetYScrollListener())
            createNestedScrollListener(
                fragment,
                refreshLayoutDelegate
            )?.let { scrollListener ->
                addOnScrollListener(scrollListener)
            }

            listener?.let {
                addOnScrollListener(it)
            }

            // Keeps the pull-refresh state in step with scrolling and checks the nested child list
            // after each scroll.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // When scrolling stops, visible live cards resume; if the list rests at or
                    // above the top after a pull-refresh translation, the moving flag is cleared
                    // and scrollY 0 is sent again.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        onResumeLiveCardHolder()
                        val scrollY = getScrollY(recyclerView, scrollyAddtionnal)

                        if (scrollY <= 0) {
                            this@RecycleDelegate.delegateManagement?.themeDelegate?.themeState?.let { themeState ->
                                if (themeState.isPullRefreshTranslate) {
                                    themeState.isPullRefreshTranslate = false
                                    // 恢复初始状态
                                    this@RecycleDelegate.delegateManagement?.refreshAndBgDelegate?.isMoving =
                                        false
                                    this@RecycleDelegate.onScrollListener?.invoke(
                                        0,
                                        false
                                    )
                                }
                            }
                        }

                        // The translation flag is cleared on every idle, whether or not the list
                        // ended at the top.
                        this@RecycleDelegate.delegateManagement?.themeDelegate?.themeState?.let { themeState ->
                            themeState.isPullRefreshTranslate = false
                        }
                    }
                }

                // While the refresh delegate reports a pull in progress, the theme state is marked
                // as translated so the next idle can reset it.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val isMoving =
                        this@RecycleDelegate.delegateManagement?.refreshAndBgDelegate?.isMoving
                            ?: false
                    if (isMoving) {
                        // 传递下拉的状态
                        this@RecycleDelegate.delegateManagement?.themeDelegate?.themeState?.let { themeState ->
                            themeState.isPullRefreshTranslate = true
                        }
                    }
                    // Posted so the nested child check runs after the current scroll frame has
                    // been laid out.
                    recyclerView.post {
                        scrollCheckChildRecyclerViewIsScrollTop()
                    }
                }
            })
        }
    }

    /**
     * Reports the outer list's offset, adjusted by scrollyAddtionnal, on every scroll; isMoving is
     * always false here.
     */
    inner class OffsetYScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val scrollY = getScrollY(
                recyclerView, scrollyAddtionnal)

            onScrollListener?.invoke(scrollY, false)
        }
    }

    /**
     * 插入自定义holder的回调
     */
    var holderInsertListener:
            ((HomeEnvironment, parent: ViewGroup, viewType: Int) -> BaseRViewHolder<HomeDataBean>?)? =
        null
        set(value) {
            // Forwards to the adapter if one exists; otherwise initRecyclerView picks up the
            // stored value.
            adapter?.holderInsertListener = value
            field = value
        }

    /**
     * Feeds a response into the adapter; data is pushed only when the adapter already holds a list
     * that differs from the new one, so a null old list or null new data leaves the adapter
     * unchanged.
     */
    fun onReceiveData(
        ret: HomeResponseData,
        isLoadMore: Boolean = false, tabName: String
    ) {
        // Resetting the flag allows one more stuck-scroll report after each delivery.
        isReportErrorData = false
        val newData = ret.data
        if (newData != null) {
            val oldData = adapter?.data

            LogUtils.d("屏幕适配", "数据回来了---$tabName")

            // 更新数据
            if (oldData != null && oldData != newData) {
                // A visible recommend holder needs care because its inner list may be scrolled;
                // the argument false only queries.
                if (checkRecommendViewHolderAndScrollTop(false)) {
                    // Same length: the items are diffed in place without any scrolling.
                    if (oldData.size == newData.size) {
                        LogUtils.d("屏幕适配", "有信息流数据长度相同---$tabName")
                        adapter?.setDiffData(newData)
                    } else {
                        LogUtils.d("屏幕适配", "有信息流数据长度不同---$tabName")
                        // Different length: visible recommend holders first scroll their inner
                        // lists to top; 500 ms later they are asked again if the current child
                        // list is still not at top, and then the new data is diffed in.
                        checkRecommendViewHolderAndScrollTop()
                        // 延迟500ms再设置新数据
                        postDelayed(500) {
                            if (adapter?.getCurrentChildRv() != null &&
                                adapter?.getCurrentChildRv()?.isScrollTop() == false
                            ) {
                                checkRecommendViewHolderAndScrollTop()
                            }
                            adapter?.setDiffData(newData)
                        }
                    }
                } else {
                    // If either list is empty the first card counts as unchanged; otherwise the
                    // model codes of the two first items are compared.
                    val firstSame = if (!(oldData.isEmpty() || newData.isEmpty())) {
                        oldData[0].modelCode == newData[0].modelCode
                    } else {
                        true
                    }
                    LogUtils.d("屏幕适配", "第一个数据是否相同---$firstSame")
                    // If the first card changed, scrollToFirstPos runs 100 ms later, after the
                    // diff has been applied.
                    adapter?.setDiffData(newData)
                    // 第一张卡片发生变更时，尝试滚动到首位
                    if (!firstSame) {
                        postDelayed(100) {
                            scrollToFirstPos()
                        }
                    }
                }
            }
        }

        // Load-more deliveries skip footer setup and load-more adjustment.
        if (!isLoadMore) {
            if (footer != null && !isAddFooter) {
                // 设置加载更多属性
                isAddFooter = true
                adapter?.setLoadMoreView(footer)
            }
            // Empty or null data yields -1, which takes the default load-more branch.
            adjustLoadingMore(ret.data?.firstOrNull()?.modelCode ?: -1)
        }
    }

    /**
     * 调整加载更多的可见性
     * @param modelCode 模块ID
     */
    private fun adjustLoadingMore(modelCode: Int) {
        // Load-more ends in both branches; only the default branch enables it again.
        if (adapter == null) {
            return
        }
        adapter?.let { adapter ->
            when (modelCode) {
                // For codes 816 and 817 the load-more listener is removed and load-more ends.
                816, 817 -> {
                    adapter.setOnLoadMoreListener(null, subRecommendGoods)
                    adapter.loadMoreEnd()
                }
                else -> {
                    // Any other code installs a no-op listener, ends the current load-more and
                    // enables load-more again, so the footer stays in use.
                    adapter.setOnLoadMoreListener({ }, subRecommendGoods)
                    adapter.loadMoreEnd()
                    adapter.setEnableLoadMore(true)
                }
            }
        }
    }

    /**
     * Tells the adapter first, then sets the exposure condition, schedules delayed exposure for
     * the list and resumes visible live cards.
     */
    fun onEnterUserVision() {
        adapter?.onEnterUserVision()
        isEnterUserVision = true
        // 可见性变化时处理曝光
        com.heytap.store.base.core.util.exposure.ExposureUtil.getInstance()
            .setScrolledPercentsCondition(
                com.heytap.store.base.core.util.exposure.ExposureScrolledPercentsCondition(
                    2000
                )
            )
        com.heytap.store.base.core.util.exposure.ExposureUtil.getInstance()
            .delayExposure(subRecommendGoods)

        onResumeLiveCardHolder()
    }

    /**
     * Clears the flag before notifying the adapter, the reverse of onEnterUserVision, then clears
     * the exposure set and pauses visible live cards.
     */
    fun onLeaveUserVision() {
        isEnterUserVision = false
        adapter?.onLeaveUserVision()
        com.heytap.store.base.core.util.exposure.ExposureUtil.getInstance().clearHasExposureSet()

        onPauseLiveCardHolder()
    }

    /**
     * hidden true maps to leaving the user's view, false to entering it.
     */
    fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            onLeaveUserVision()
        } else {
            onEnterUserVision()
        }
    }

    // 检查可见范围内是否有推荐holder，按需通知其滚动到顶
    fun checkRecommendViewHolderAndScrollTop(isNeedScrollTop: Boolean = true): Boolean {
        // Returns whether any visible item is a recommend holder; with isNeedScrollTop true each
        // such holder is also told to scroll to top. When nothing is laid out, both visible
        // positions are -1, so the loop checks only that position.
        var isRecommendHolder = false
        subRecommendGoods?.let { rv ->
            for (i in (rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()..(rv.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()) {
                try {
                    val holder = rv.findViewHolderForLayoutPosition(i)
                    if (holder is MultiRecommendViewHolder) {
                        if (isNeedScrollTop) holder.notifyScrollTop()
                        isRecommendHolder = true
                    } else if (holder is NestedRecommendFlowViewHolder) {
                        if (isNeedScrollTop) holder.notifyScrollTop()
                        isRecommendHolder = true
                    }
                } catch (e: Exception) {
                    reportExceptionEvent(e)
                    // On an exception the scan stops and returns what it has found so far.
                    return isRecommendHolder
                }
            }
        }

        return isRecommendHolder
    }

    /**
     * Scrolls the outer list back to the top and resets the current nested holder's inner list;
     * when the list is already at the top, only the inner list is reset.
     */
    fun scrollToTop(fragment: Fragment) {
        val layoutManager = subRecommendGoods?.layoutManager ?: return

        val distanceY = getScrollY(
            subRecommendGoods,
            scrollyAddtionnal
        )
        LogUtils.d(TAG, "scrollToTop: distanceY = $distanceY")

        if (distanceY > 0) {
            val firstVisibleItemPosition: Int =
                (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            LogUtils.d(TAG, "scrollToTop: visiblePosition = $firstVisibleItemPosition")
            // A running fling is stopped first so it cannot fight the smooth scroll.
            if (subRecommendGoods?.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                // 已停止滚动
            } else {
                subRecommendGoods?.stopScroll()
            }
            // 大卡 多列滚动到顶部
            notifyNestedHolderScrollToTop()
            // Example: with item 10 first visible, the list jumps to item 2 after 20 ms and
            // smooth-scrolls from there on the next animation frame, which keeps the animated
            // distance short; with items 0 to 2 it smooth-scrolls directly after 50 ms.
            if (firstVisibleItemPosition > 2) {
                subRecommendGoods?.postDelayed({
                    // 先跳到第3项，再平滑滚动到顶部
                    subRecommendGoods?.scrollToPosition(2)
                    //不直接滚到第一条，而是通过每帧去逼近
                    subRecommendGoods?.postOnAnimation {
                        subRecommendGoods?.smoothScrollToPosition(0)
                    }
                    (fragment.parentFragment as? HomeRootFragment)?.changeTabVisible(0f)
                }, 20L)
            } else {
                // 平滑滚动到第一条
                subRecommendGoods?.postDelayed({
                    // In this branch the tab alpha changes at once rather than inside the delayed
                    // block.
                    subRecommendGoods?.smoothScrollToPosition(0)
                }, 50L)
                (fragment.parentFragment as? HomeRootFragment)?.changeTabVisible(0f)
            }
        } else {
            // 大卡 多列滚动到顶部
            notifyNestedHolderScrollToTop()
        }
    }

    /**
     * 大卡 利用封装的接口方法，多列滚动到顶部
     */
    private fun notifyNestedHolderScrollToTop() {
        // 利用封装的接口方法，多列滚动到顶部
        (adapter?.currentNestedHolder as? MultiRecommendViewHolder)?.notifyScrollTop()
        (adapter?.currentNestedHolder as? NestedRecommendFlowViewHolder)?.notifyScrollTop()
    }

    /**
     * Acts only when item 0 is still the first visible item, bringing a partly scrolled first card
     * fully into view; at any other position nothing happens.
     */
    private fun scrollToFirstPos() {
        subRecommendGoods?.layoutManager?.let {
            (it as? LinearLayoutManager)?.findFirstVisibleItemPosition()?.takeIf { firstPos -> firstPos == 0 }?.let { _ ->
                subRecommendGoods?.smoothScrollToPosition(0)
            }
        }
    }

    // 是否为推荐流holder
    fun isRecommendViewHolder(viewHolder: RecyclerView.ViewHolder): Boolean {
        // Matches the same two holder types that the visible-range scans treat as recommend
        // holders.
        return viewHolder is MultiRecommendViewHolder || viewHolder is NestedRecommendFlowViewHolder
    }

    /**
     * Returns the layout position of the first visible recommend holder, or -1 when there is none,
     * the list is null or a lookup throws.
     */
    fun getRecommendHolderIndex(): Int {
        subRecommendGoods?.apply {
            for (i in (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()..(layoutManager as LinearLayoutManager).findLastVisibleItemPosition()) {
                try {
                    val holder = findViewHolderForLayoutPosition(i)
                    if (holder is MultiRecommendViewHolder) {
                        return i
                    } else if (holder is NestedRecommendFlowViewHolder) {
                        return i
                    }
                } catch (e: Exception) {
                    return -1
                }
            }
        }
        return -1
    }

    override fun onViewCreated() {}

    /**
     * The adapter is released before the list drops its child views.
     */
    override fun onDestroy() {

        adapter?.onDestroy()

        subRecommendGoods?.apply {
            removeAllViews()
        }
    }

    /**
     * Resumes live content in visible recommend holders and starts the loop of visible assist
     * cards; an exception is reported and ends the scan, so holders after it are not resumed.
     */
    private fun onResumeLiveCardHolder() {
        subRecommendGoods?.apply {
            for (i in (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()..(layoutManager as LinearLayoutManager).findLastVisibleItemPosition()) {
                try {
                    val holder = findViewHolderForLayoutPosition(i)
                    if (holder is MultiRecommendViewHolder) {
                        holder.resumeLiveCard()
                    } else if (holder is NestedRecommendFlowViewHolder) {
                        //信息流直播.
                        holder.onResumeLiveView()
                    }
                    if (holder is AssistCardViewHolder) {
                        holder.startLoop()
                    }
                } catch (e: Exception) {
                    reportExceptionEvent(e)
                    return
                }
            }
        }
    }

    /**
     * Pauses live content in visible recommend holders; assist cards are not stopped here. An
     * exception is reported and ends the scan.
     */
    private fun onPauseLiveCardHolder() {
        subRecommendGoods?.apply {
            for (i in (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()..(layoutManager as LinearLayoutManager).findLastVisibleItemPosition()) {
                try {
                    val holder = findViewHolderForLayoutPosition(i)
                    if (holder is MultiRecommendViewHolder) {
                        holder.pauseLiveCard()
                    } else if (holder is NestedRecommendFlowViewHolder) {
                        //信息流直播.
                        holder.pauseLiveView()
                    }
                } catch (e: Exception) {
                    reportExceptionEvent(e)
                    return
                }
            }
        }
    }

    /**
     * Runs after each outer scroll; does nothing when there is no nested child list or when it is
     * already at top.
     */
    private fun scrollCheckChildRecyclerViewIsScrollTop() {
        val isScrollTop = subRecommendGoods?.findNestedScrollingChildRecyclerView()?.isScrollTop()
            ?: return
        // 不是顶部
        if (!isScrollTop) {
            if (checkRecommendViewHolderAndScrollTop(false)) {
                // With a recommend holder visible, its inner list is reset only once the outer
                // list has reached its end.
                if (subRecommendGoods!!.isScrollEnd) {
                    // 父RV滚动到底部时，通知嵌套的RV滚动到顶部
                    notifyNestedHolderScrollToTop()
                }
            } else if (subRecommendGoods?.findNestedScrollingChildRecyclerView()
                    ?.isScrollTop() == false && !isReportErrorData
            ) {
                // A nested child list that is not at top while no recommend holder is visible is
                // reported once, until onReceiveData clears the flag.
                isReportErrorData = true
                // 子Tab RecycleView 没有滑动到顶，并且找不到嵌套的RV上报提醒异常
                reportHomeScrollStop(delegateEnv.tabName, delegateEnv.omsId)
            }
        }
    }

    /**
     * 重置paddingTop
     * @param paddingTop 顶部间距
     * @param scrollDy 滚动距离
     */
    fun resetPaddingTop(paddingTop: Int, scrollDy: Int) {
        // Every later getScrollY call in this delegate reads this new offset.
        this.scrollyAddtionnal = scrollDy
        subRecommendGoods?.let { rv ->
            rv.removeItemDecorationAt(0)
            // Replaces the decoration at index 0, which is the one added in initRecyclerView as
            // long as nothing was inserted before it; the new decoration carries the offset.
            rv.addItemDecoration(HomeFragmentDecoration(scrollyAddtionnal, isBlackCardArea))
            rv.setPadding(0, paddingTop, 0, 0)
        }
    }

    /**
     * The adapter adjusts first, then every item is rebound.
     */
    fun onConfigurationChanged() {
        adapter?.onConfigurationChanged()
        adapter?.notifyDataSetChanged()
    }

    fun onRefreshItemData(shouldStayRefresh:Boolean){
        LogUtils.d("首页积分膨胀", "adapter--onRefreshData")
        adapter?.onRefreshItemData(shouldStayRefresh)
    }

    /**
     * 滚动到目标位置，并按需刷新推荐模块数据
     */
    fun refreshRecommend(exposureSource: String, targetPosition: Int, shouldStayRefresh: Boolean = false) {
        // 标记来自停留策略
        val environment = adapter?.environment
        // Marks the environment so the adapter can tell that this scroll came from the stay
        // strategy; resetFromStayStrategy clears the mark.
        environment?.fromStayStrategy = true
        scrollToPosition(targetPosition)
        // Recommend data is refreshed only on request.
        if (shouldStayRefresh) {
            stayStrategyRefreshRecommend(exposureSource, targetPosition)
        }
    }

    /**
     * Example: position 5 with topBarHeight 120 puts the top of item 5 120 px below the list's top
     * edge; visible recommend holders then reset their inner lists.
     */
    fun scrollToPosition(position: Int) {
        (subRecommendGoods?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
            position,
            topBarHeight
        )
        checkRecommendViewHolderAndScrollTop()
    }

    fun resetFromStayStrategy() {
        val environment = adapter?.environment
        environment?.fromStayStrategy = false
    }

    /**
     * Posted so the holder is looked up after the scroll from scrollToPosition has been laid out;
     * nothing happens if the target holder is not bound.
     */
    private fun stayStrategyRefreshRecommend(exposureSource: String, targetPosition: Int) {
        subRecommendGoods?.let { rv ->
            rv.post {
                rv.findViewHolderForLayoutPosition(targetPosition)?.let { holder ->
                    if (holder is MultiRecommendViewHolder) {
                        holder.stayStrategyRefreshRecommend(exposureSource)
                    } else if (holder is NestedRecommendFlowViewHolder) {
                        holder.stayStrategyRefreshRecommend(exposureSource)
                        // Only the nested flow holder is also rebound through the adapter.
                        adapter?.notifyItemChanged(targetPosition)
                    }
                }
            }
        }
    }
}
