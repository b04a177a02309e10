/*
 * Shows one of two kinds of home-page ad on top of a root container whose context must be an
 * AppCompatActivity: a bottom notice bar, which can sit inside a guide bubble that points at a
 * tab, or a side floating ad. Both arrive as FloatingAdViewModel LiveData that is observed in
 * init. start() checks the login state, and both login callbacks request bottom-bar data. A
 * bottom-bar result that cannot be shown makes the view model fetch floating-ad data instead. Each
 * observer removes the other kind's views first, so the two are not shown together. Scroll offsets
 * from onScroll and scrollListener decide whether the bar hides or animates and whether the
 * floating ad slides aside.
 */
package com.heytap.store.homemodule.delegate

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.FirstInNotifyUtil
import com.heytap.store.base.core.util.exposure.Exposure
import com.heytap.store.base.core.util.exposure.ExposureUtil
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.heytap.store.homemodule.data.FloatingAdData
import com.heytap.store.homemodule.helper.BubbleJumpTabViewAnimationHelper
import com.heytap.store.homemodule.model.HomeRootModel
import com.heytap.store.homemodule.statistics.HomeExposureJson
import com.heytap.store.homemodule.utils.GrayManager
import com.heytap.store.homemodule.utils.jumpDeepLinkAndReport
import com.heytap.store.homemodule.view.CursorView
import com.heytap.store.homemodule.viewmodel.FloatingAdViewModel
import com.heytap.store.homemodule.widget.HomeBottomAdLayout
import com.heytap.store.homemodule.widget.HomeFloatingAdLayout
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.platform.tools.ContextGetterUtils
import com.heytap.store.platform.tools.LogUtils
import com.heytap.store.platform.tools.SizeUtils
import com.heytap.store.usercenter.AccountInfo
import com.heytap.store.usercenter.IStoreUserService
import com.heytap.store.usercenter.LoginCallBack
import com.oneplus.member.R
import kotlin.math.abs


private const val TAG = "HomeFloatingAdsController"

class HomeFloatingAdsController(private val root: ViewGroup, delegateEnv: DelegateEnv) :
    IHomeSubFragmentDelegate(delegateEnv) {
    private lateinit var activity: AppCompatActivity
    private var isLogin = false
    private var isRegistered = false
    /**
     * Last offset given to onScroll. The bottom-data observer reads it to drop a guide bubble when
     * the page is already scrolled, and passes it back through onScroll after binding new data.
     */
    var scrollY = 0

    private var bottomAdView: HomeBottomAdLayout? =
        null
    private var guideBubbleView: ConstraintLayout? = null
    private var floatingAdView: HomeFloatingAdLayout? = null
    private val viewModel = FloatingAdViewModel()
    /**
     * Scroll threshold in pixels, converted from 1000dp. Past it, onScroll hides the plain bottom
     * bar.
     */
    val visibleY = SizeUtils.dp2px(1000f)
    /**
     * Id of the bottom ad bound last, or -1 when none is bound. It stops the same guide bubble
     * from being shown again and limits exposure reports to one per id.
     */
    var lastBubbleId : Long = -1L


    /**
     * Construction throws IllegalArgumentException unless root's context is an AppCompatActivity.
     * Views are inflated with that activity, and it is the lifecycle owner for both observers.
     */
    init {
        if (root.context !is AppCompatActivity) {
            throw IllegalArgumentException("root's context is not AppCompatActivity")
        }
        activity = root.context as AppCompatActivity
        initObservable()
    }

    private fun initObservable() {
        viewModel.bottomAdData.observe(activity) { data ->
            val jumpTabIndex = BubbleJumpTabViewAnimationHelper.getIndexByTabName(data?.jumpType)
            // A guide bubble counts as not showable when it has no target tab or the page is
            // already scrolled. For example, scrollY 120 with a valid tab still takes the fallback
            // below.
            val isGuideMode =
                data != null && data.isGuideMode && (jumpTabIndex == -1 || scrollY > 0)
            // An animated-image bar needs both its initial and its slide image URL.
            val isInvalid = data != null && data.isAnimImgStyle &&
                    (data.initUrl.isNullOrEmpty() || data.slideUrl.isNullOrEmpty())
            // Any unusable result clears the bubble views and falls back to requesting the
            // floating ad. Resetting lastBubbleId makes the next valid bubble count as new.
            if (data == null || isGuideMode || data.isInvalidCount || !data.isTypeValid || isInvalid) {
                removeView(false)
                viewModel.getFloatingAdData()
                lastBubbleId = -1L
                return@observe
            }
            // A showable bottom ad replaces the floating ad.
            removeView(true)
            if (data.isGuideMode) {
                // A repeated emission of the same guide bubble is not rebuilt or animated again.
                if (lastBubbleId == data.id) return@observe
                inflateFloatingGuideViewIfNeeded()
                BubbleJumpTabViewAnimationHelper.bindView(guideBubbleView as ViewGroup)
                BubbleJumpTabViewAnimationHelper.initLayouts(jumpTabIndex)
                // When the show animation ends, the bubble is hidden again only if it is still the
                // last bound id. Hiding goes through onHideListener, which is set below.
                BubbleJumpTabViewAnimationHelper.show {
                    if (data.id == lastBubbleId) bottomAdView?.onHideListener?.invoke()
                }
            } else {
                inflateBottomAdViewIfNeeded()
            }
            setBottomAdViewOnClick(data, jumpTabIndex)
            setBottomAdViewOnCloseClicked(data)
            // Hiding a guide bubble records its id as closed with the view model. A plain bar is
            // only removed.
            bottomAdView?.onHideListener = {
                if (data.isGuideMode) {
                    viewModel.recordClosedBottomAd(data.id)
                }
                removeView(false)
            }
            bottomAdView?.setData(data)
            // Replays the current scroll offset so the new view starts with the right visibility
            // or animation state.
            onScroll(scrollY)

            // Exposure is sent only when the id differs from the last bound one, so the same ad
            // emitted again is not counted twice.
            if (lastBubbleId != data.id){
                statisticsExposure(data)
            }
            lastBubbleId = data.id
        }
        // A null value here still clears the bubble views but inflates nothing.
        viewModel.floatingAdData.observe(activity) { data ->
            //移除所有气泡样式View
            removeView(false)
            // 悬浮广告
            data?.let {
                inflateFloatingAdViewIfNeeded()
                floatingAdView?.setData(it)
            }
            floatingAdView?.onClicked = View.OnClickListener {
                // A null or blank link makes the tap do nothing, and no click is reported.
                val link = data?.link ?: return@OnClickListener
                link.takeIf { it.isNotBlank() }?.apply {
                    jumpDeepLinkAndReport(
                        activity,
                        this
                    ) {}
                    data?.let {
                        statisticsFloatAdClick(it)
                    }
                }
            }
            floatingAdView?.onCloseClicked = View.OnClickListener {
                data?.let {
                    // The closed id is recorded before the view is dropped. removeView(true)
                    // removes only the floating view.
                    viewModel.recordClosedFloatingAd(it.id)
                    statisticsClose(it)
                }
                removeView(true)
            }
            data?.let { statisticsExposureFloat(it) }
        }
    }

    private fun inflateFloatingAdViewIfNeeded() {
        if (floatingAdView == null) {
            // With attachToRoot true, inflate returns root, so findViewById finds the newly added
            // child inside it.
            floatingAdView = LayoutInflater.from(activity)
                .inflate(R.layout.pf_home_floating_ad_layout, root, true)
                .findViewById(R.id.home_floating_layout)
        }
        // Runs on every call so that a newly inflated view also gets the gray layer when it is
        // configured.
        updateColorConfig()

    }

    /**
     * 指引气泡样式
     */
    private fun inflateFloatingGuideViewIfNeeded() {
        LogUtils.i(TAG, "，指引气泡模式")
        // The guide container is created once and then reused. If it has been detached, it is
        // attached to root again and pinned to the bottom.
        if (guideBubbleView == null) {
            guideBubbleView = LayoutInflater.from(activity)
                .inflate(R.layout.pf_home_bubble_jump_tabel_layout, root, true)
                .findViewById(R.id.cl_bubble_layout)
        } else {
            if (guideBubbleView?.parent == null) {
                root.addView(guideBubbleView)
                (guideBubbleView?.layoutParams as? FrameLayout.LayoutParams)?.apply {
                    gravity = Gravity.BOTTOM
                }
            }
        }
        guideBubbleView?.visibility = View.VISIBLE

        val bottomView = bottomAdView

        // One bar view serves both modes. It is moved into the bubble's content area if it lives
        // elsewhere, or created there if it does not exist yet.
        if (bottomView != null) {
            val parent = bottomView.parent
            if (parent != guideBubbleView) {
                (parent as ViewGroup).removeView(bottomView)
                guideBubbleView?.findViewById<ConstraintLayout>(R.id.cl_bubble_content)
                    ?.addView(bottomView)
                LogUtils.i(TAG, "指引气泡模式，更换 父容器")
            }
        } else {
            LogUtils.i(TAG, "指引气泡模式，创建新的容器")
            realBottomViewCreate(
                guideBubbleView?.findViewById<ConstraintLayout>(R.id.cl_bubble_content)
            )
        }
        // Handing the bar the bubble content and cursor views lets it lay itself out as a bubble.
        // inflateBottomAdViewIfNeeded clears both for plain mode.
        bottomAdView?.clBubbleContent = guideBubbleView?.findViewById(R.id.cl_bubble_content)
        bottomAdView?.cursorImg = guideBubbleView?.findViewById<CursorView>(R.id.img_bubble_index)
        updateColorConfig()
    }

    private fun inflateBottomAdViewIfNeeded() {
        // Plain mode hides the guide container instead of removing it. It moves the bar back to
        // root, at bottom gravity, if the bar was inside the bubble.
        guideBubbleView?.visibility = View.GONE
        LogUtils.i(TAG, "吸底广告，模式")
        val view = bottomAdView
        if (view != null) {
            val parent = view.parent
            if (parent != root) {
                (parent as ViewGroup).removeView(view)
                root.addView(view)
                (view.layoutParams as? FrameLayout.LayoutParams)?.apply {
                    gravity = Gravity.BOTTOM
                }
                LogUtils.i(TAG, "吸底广告，更换 父容器  lp is ${view.layoutParams}")
            }
        } else {
            LogUtils.i(TAG, "吸底广告，指引气泡模式 初次创建")
            realBottomViewCreate(root)
        }
        bottomAdView?.clBubbleContent = null
        bottomAdView?.cursorImg = null
        updateColorConfig()
    }

    /**
     * Does nothing when a bar already exists or the parent is null, so callers need no checks of
     * their own.
     */
    private fun realBottomViewCreate(root: ViewGroup?) {
        if (bottomAdView == null && root != null) {
            bottomAdView = LayoutInflater.from(activity)
                .inflate(R.layout.pf_home_bottom_ad_layout, root, true)
                .findViewById(R.id.bottom_container)
        }
    }

    /**
     * Removes all three views and drops their references, so the next observer emission inflates
     * fresh ones.
     */
    private fun removeAllViews() {
        bottomAdView?.also {
            removeFromParentSafely(bottomAdView, bottomAdView?.parent as ViewGroup?)
        }
        bottomAdView = null

        floatingAdView?.also {
            removeFromParentSafely(floatingAdView, root)
        }
        floatingAdView = null

        guideBubbleView?.also {
                removeFromParentSafely(guideBubbleView, guideBubbleView?.parent as ViewGroup?)
        }
        guideBubbleView = null
    }

    /**
     * 移除视图，isFloat true为悬浮窗样式， false气泡样式
     */
    private fun removeView(isFloat : Boolean) {
        // The false branch removes the bar and the guide container together, because the bar may
        // be nested inside the container.
        if (isFloat) {
            floatingAdView?.let {
                removeFromParentSafely(floatingAdView, root)
            }
            floatingAdView = null
        } else {
            bottomAdView?.also{
                removeFromParentSafely(bottomAdView, bottomAdView?.parent as ViewGroup?)
            }
            guideBubbleView?.also{
                removeFromParentSafely(guideBubbleView, guideBubbleView?.parent as ViewGroup?)
            }
            guideBubbleView = null
            bottomAdView = null
        }
    }

    /**
     * Removes only when the parent matches. Callers drop their reference
     * either way, so a later call inflates a new view.
     */
    private fun removeFromParentSafely(view: View?, parent: ViewGroup?) {
        if (view != null && view.parent == parent && parent != null) {
            parent.removeView(view)
        }
    }

    private fun setBottomAdViewOnClick(
        data: FloatingAdData,
        jumpTabIndex: Int,
    ) {
        // The handler captures this data and tab index, so it is replaced each time new bottom
        // data is bound.
        bottomAdView?.setOnClicked {
            // Tapping a guide bubble switches to its target tab and records the bubble as closed,
            // with a close time, just as a close tap would.
            if (data.isGuideMode) {
                BubbleJumpTabViewAnimationHelper.jumpTab(jumpTabIndex)
                viewModel.recordClosedBottomAd(data.id)
                viewModel.updateCloseTime()
                statisticsClick(data)
            } else {
                // Scene type 14 opens settings through FirstInNotifyUtil instead of following a
                // link.
                if (data.bubbleSceneType == 14){
                    FirstInNotifyUtil.goToSettings(activity)
                    statisticsClick(data)
                }else {
                    // For other plain bars, a null or blank link makes the tap do nothing. The
                    // click is reported only inside the callback passed to jumpDeepLinkAndReport.
                    val link = data.link ?: return@setOnClicked
                    link.takeIf { link.isNotBlank() }?.apply {
                        jumpDeepLinkAndReport(
                            activity,
                            this
                        ) {
                            statisticsClick(data)
                        }
                    }
                }
            }
        }
    }

    private fun setBottomAdViewOnCloseClicked(data: FloatingAdData) {
        bottomAdView?.onCloseClicked = View.OnClickListener {
            // The close event is reported before any view is removed.
            statisticsClose(data)
            if (data.isGuideMode) {
                viewModel.recordClosedBottomAd(data.id)
                // In guide mode the views are removed only after the hide animation ends, so the
                // fade-out stays visible.
                BubbleJumpTabViewAnimationHelper.hide { // 渐出动画播放结束后调用
                    removeView(false)
                }
            } else {
                removeView(false)
            }
            // Both modes record the close time and tell the view model which bubble id and scene
            // type were closed.
            viewModel.updateCloseTime()
            viewModel.closeBubble(data.id, data.bubbleSceneType)
        }
    }

    internal fun statisticsClick(data: FloatingAdData) {
        val reportMap = getReportMap(data)
        if (data.isAnimImgStyle) {
            // Bubble size is read from the live view. With no bar present, it is reported as the
            // small size.
            val isShowBigImg = bottomAdView?.isShowBigImg() == true
            reportMap.add(
                Pair(
                    "bubble_size",
                    if (isShowBigImg) "放大气泡" else "缩小气泡"
                )
            )
        }

        val bean = SensorsBean()
        // Clicks and closes share the event name storeapp_ad_clk. Only the module value tells them
        // apart.
        bean.setValue("module", "首页底部通知条广告点击")
        if (reportMap.isNotEmpty()) {
            reportMap.forEach {
                bean.setValue(it.first, it.second)
            }
        }
        LogUtils.d("埋点", bean.jsonObject.toString())
        StatisticsUtil.sensorsStatistics("storeapp_ad_clk", bean)
    }

    private fun statisticsClose(data: FloatingAdData) {
        val reportMap = getReportMap(data)

        val bean = SensorsBean()
        bean.setValue("module", "首页底部通知条关闭按钮点击")
        if (reportMap.isNotEmpty()) {
            reportMap.forEach {
                bean.setValue(it.first, it.second)
            }
        }
        LogUtils.d("埋点", bean.jsonObject.toString())
        StatisticsUtil.sensorsStatistics("storeapp_ad_clk", bean)
    }

    /**
     * Builds the ordered pairs used in click, close and bottom-bar exposure reports. Scene type 6
     * reports the media digital ad id and name instead of the bubble id and text. A null id or
     * name there becomes an empty string.
     */
    private fun getReportMap(data: FloatingAdData): MutableList<Pair<String, String>> {
        val reportMap = mutableListOf<Pair<String, String>>()

        val contentStyle = data.transparent ?: ""
        val adId = if (data.bubbleSceneType == 6) data.mediaDigitalAdId else data.id.toString()
        val adName = if (data.bubbleSceneType == 6) data.mediaDigitalAdName else data.text
        val elementType = if (data.showCloseBtn) "有关闭按钮" else "无关闭按钮"
        // An empty or missing skuId is reported as item_id 9999.
        val itemId = data.skuId.takeIf { !it.isNullOrEmpty() } ?: "9999"
        reportMap.add(Pair("transparent", contentStyle))
        reportMap.add(Pair("item_id", itemId))
        reportMap.add(Pair("adId", adId ?: ""))
        reportMap.add(Pair("adName", adName ?: ""))
        reportMap.add(Pair("addetail", data.addetail))
        reportMap.add(Pair("attach", data.attach))
        reportMap.add(Pair("copywriting", elementType))
        reportMap.add(Pair("attach2", data.attachTwo))
        return reportMap
    }


    private fun statisticsExposure(data: FloatingAdData) {
        val exposureJson = HomeExposureJson()
        exposureJson.setModule(data.moduleName)
        // Bottom-bar exposure carries the whole report list. The floating-ad exposure below sets
        // id, name, detail and experiment id as separate fields instead.
        exposureJson.others = getReportMap(data)
        ExposureUtil.getInstance()
            .statisticsExposure(Exposure("storeapp_ad_exp", exposureJson.getHomeExposureJson()))
    }

    private fun statisticsExposureFloat(data: FloatingAdData) {
        val exposureJson = HomeExposureJson()
        exposureJson.setModule(data.moduleName)
        exposureJson.module_code = data.moduleCode
        exposureJson.setAdId(data.id.toString())
        exposureJson.setAdName(data.text)
        exposureJson.setAddetail(data.adDetail)
        exposureJson.setExperiment_id(StatisticsUtil.experimentId)
        ExposureUtil.getInstance()
            .statisticsExposure(Exposure("storeapp_ad_exp", exposureJson.getHomeExposureJson()))
    }

    private fun statisticsFloatAdClick(data: FloatingAdData) {
        val bean = SensorsBean()
        bean.setValue("module", data.moduleName)
        bean.setValue("module_code", data.moduleCode)
        bean.setValue("adId", data.id.toString())
        bean.setValue("adName", data.text)
        bean.setValue("addetail", data.adDetail)
        bean.setValue("experiment_id", StatisticsUtil.experimentId)
        StatisticsUtil.sensorsStatistics("storeapp_ad_clk", bean)
    }

    /**
     * Passes a configuration change to the bubble animation helper and lets the bar update its UI.
     */
    fun onConfigurationChanged() {
        BubbleJumpTabViewAnimationHelper.onConfigurationChanged()
        bottomAdView?.updateUiByDeviceConfigChange()

    }

    /**
     * Hides the guide container and its animation without removing any view or recording a close.
     */
    fun onGuideHide() {
        guideBubbleView?.visibility = View.GONE
        BubbleJumpTabViewAnimationHelper.hide()
        LogUtils.i("隐藏ui样式 guideBubbleView is $guideBubbleView")
    }

    fun clearAll() {
        removeAllViews()
    }

    fun isFinish(): Boolean {
        return activity.isFinishing
    }

    override fun onDestroy() {
        clearAll()
    }

    override fun onViewCreated() {

    }

    override fun initArgs(args: Bundle) {
    }

    /**
     * Marks the user as logged in and requests bottom-bar data, passing forceRefresh to the view
     * model.
     */
    fun onLogin(forceRefresh: Boolean = false) {
        LogUtils.d(TAG, "onLoginSuccess")
        isLogin = true
        isRegistered = true
        viewModel.getAdBottomData(forceRefresh)
    }

    fun onLogout(forceRefresh: Boolean = false) {
        LogUtils.d(TAG, "onLogout")
        isLogin = false
        viewModel.getAdBottomData(forceRefresh)
    }

    fun onScroll(scrollY: Int) {
        this.scrollY = scrollY
        // In guide mode, any positive offset invokes onHideListener, which records the bubble as
        // closed and removes it.
        val isGuide = bottomAdView?.model?.isGuideMode
        if (isGuide == true) {
            if (scrollY > 0)
                bottomAdView?.onHideListener?.invoke()
        } else {

            // Animated-image bars are not hidden by scrolling. Instead, the offset drives their
            // animation.
            if (viewModel.bottomAdData.value?.isAnimImgStyle == true) {
                bottomAdView?.updateBitPromotionAnim(this.scrollY)
                return
            }
            // Plain bars hide beyond visibleY. For example, if visibleY were 3000px, offset 3001
            // hides the bar and 3000 shows it.
            if (scrollY > visibleY) {
                bottomAdView?.visibility = View.GONE
            } else {
                bottomAdView?.visibility = View.VISIBLE
            }
        }
    }

    fun start() {
        LogUtils.d(TAG, "start")
        // Login state is queried through the user service, and each branch requests bottom-bar
        // data, which starts the observer chain. If the service is not available, nothing happens.
        HTAliasRouter.getInstance().getService(IStoreUserService::class.java)
            ?.apply {
                isLogin(false, object : LoginCallBack {
                    override fun loginSuccess(account: AccountInfo) {
                        onLogin()
                    }

                    override fun loginFailed() {
                        onLogout()
                    }
                })
            }
    }

    fun startImgAnimation(promotionUrl: String) {
        if (viewModel.bottomAdData.value == null) return
        // The background animation starts only when bottom data exists and the bar is visible in
        // animated-image style.
        if (isCanStartBottomImgAnim())
            bottomAdView?.startImgBgAnimation(promotionUrl)
    }

    fun isCanStartBottomImgAnim(): Boolean {
        val bottomAdData = viewModel.bottomAdData.value ?: return false
        return bottomAdView?.visibility == View.VISIBLE && bottomAdData.isAnimImgStyle
    }

    fun updateColorConfig() {
        // The gray layer is applied only when the color config's color is 1. Otherwise existing
        // views are left unchanged.
        HomeRootModel.colorConfigLiveData.value?.takeIf { it.color == 1 }?.let {
            floatingAdView?.let { GrayManager.setLayerGrayType(it) }
            guideBubbleView?.let { GrayManager.setLayerGrayType(it) }
            bottomAdView?.let { GrayManager.setLayerGrayType(it) }
        }
    }

    fun proLoadBubbleLinkAgeUrl(linkAgeUrl: String) {
        bottomAdView?.proLoadBubbleLinkAgeUrl(linkAgeUrl)
    }

    enum class TaskType {
        TASK_TYPE_BOTTOM,
        TASK_TYPE_FLOATING
    }

    /**
     * Slides the floating ad aside while the list scrolls and brings it back one second after
     * scrolling stops.
     */
    val scrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            // Sum of dy since the last idle state. It is reset to 0 on idle.
            private var scrolledY = 0
            private var isMoving = false
            private val reshowDelay = 1000L
            private val minTriggerOffset = DisplayUtil.dip2px(30f)
            private val transX =
                activity.resources.getDimensionPixelSize(R.dimen.pf_home_floating_button_trans_x)
                    .toFloat()

            //重复显示逻辑
            private val showRunnable = Runnable {
                anim(true)
            }

            // The animator runs from the side offset to 0, so start slides the view in and reverse
            // slides it out. In RTL layouts the offset is negated so the view moves toward the
            // other edge. Nothing happens while the view is not visible.
            private fun anim(show: Boolean) {
                val view = floatingAdView ?: return
                if (view.visibility == View.VISIBLE) {
                    val moveEnd = view.let {
                        if (it.layoutDirection == View.LAYOUT_DIRECTION_RTL) -transX else transX
                    }

                    val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, moveEnd, 0f)
                    if (show) {
                        animator.start()
                    } else {
                        animator.reverse()
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val view = floatingAdView ?: return
                if (view.visibility == View.VISIBLE) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scrolledY = 0
                        // A reshow is posted only if a slide-out began during this scroll.
                        if (isMoving) {
                            isMoving = false
                            view.postDelayed(showRunnable, reshowDelay)
                        }
                    } else {
                        // Hiding starts once the summed scroll exceeds minTriggerOffset. Any
                        // pending reshow is cancelled, and the slide-out runs only if the view
                        // rests at translation 0. For example, where 30dp is 90px, dy values 40,
                        // 40 and 20 trigger on the third step.
                        if (!isMoving && abs(scrolledY) > minTriggerOffset) {
                            view.removeCallbacks(showRunnable)
                            isMoving = true
                            if (view.translationX.toInt() == 0) {
                                anim(false)
                            }
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrolledY += dy
                // State-change callbacks come only on transitions. This re-check during scrolling
                // lets the threshold be reached mid-scroll.
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    onScrollStateChanged(recyclerView, recyclerView.scrollState)
                }
                // For one specific host package name, the summed offset is also passed to
                // onScroll. That offset restarts at 0 after each idle state.
                if ("com.oppo.community" == ContextGetterUtils.getApp()
                        .packageName
                ) {
                    onScroll(scrolledY)
                }
            }
        }

    companion object {
        private const val TAG = "HomeFloatingAdsController"
    }
}
