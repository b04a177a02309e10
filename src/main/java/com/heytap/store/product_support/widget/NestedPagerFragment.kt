/*
 * Shows one tab of a recommendation feed as a nested child list inside a larger scrolling page.
 * The companion factory stores the tab and report data in arguments, onCreate reads them back and
 * subscribes to bus events, and onCreateView builds the list once: it wires the adapter, load-more
 * helper, layout manager and scroll listeners, then asks the helper for the first data. Scroll
 * events go to a weakly held helper and listener owned by the parent page. Lifecycle and
 * visibility calls pause or resume live cards and drive exposure tracking, while bus events for
 * likes and live subscriptions update matching adapter items.
 */
package com.heytap.store.product_support.widget

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.heytap.store.base.core.util.OStoreScreenAdapterUtil
import com.heytap.store.base.core.util.RxBus
import com.heytap.store.base.core.util.exposure.ExposureScrollListener
import com.heytap.store.base.core.util.exposure.ExposureScrolledPercentsCondition
import com.heytap.store.base.core.util.exposure.ExposureUtil
import com.heytap.store.base.widget.recycler.CrashCatchGridLayoutManager
import com.heytap.store.base.widget.recycler.CrashCatchStaggeredGridLayoutManager
import com.heytap.store.base.widget.recyclerview.ChildRecyclerView
import com.heytap.store.base.widget.state.view.OStoreStateView
import com.heytap.store.base.widget.view.FooterLoadMoreView
import com.heytap.store.platform.tools.ContextGetterUtils
import com.heytap.store.product_support.adpter.RecommendListAdapter
import com.heytap.store.product_support.data.RecommendReportData
import com.heytap.store.product_support.data.RecommendTabEntity
import com.heytap.store.product_support.interfaces.INestedScrollListener
import com.heytap.store.product_support.util.CardOperator
import com.heytap.store.product_support.util.NestedScrollHelper
import com.heytap.store.product_support.util.RecommendLoadMoreHelper
import com.heytap.store.product_support.viewholder.RecommendCardBaseViewHolder
import com.oneplus.member.R

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference

class NestedPagerFragment : Fragment() {

    private val adapter: RecommendListAdapter by lazy { RecommendListAdapter() }
    private val cardOperator: CardOperator by lazy { CardOperator() }

    private var tabData: RecommendTabEntity? = null
    private var loadMoreHelper: RecommendLoadMoreHelper? = null

    private var rootView: View? = null

    private var observable: Observable<RxBus.Event>? = null

    var childRv: ChildRecyclerView? = null
    var currentTabPosition = 0

    /**
     * Set by the host before onCreateView runs initRv, which copies it into the adapter; assigning
     * it later does not reach the adapter.
     */
    var getCurrentTabPosition: (() -> Pair<Int, Int>)? = null

    /**
     * Held weakly so this fragment does not keep the parent's objects alive; each call site skips
     * silently once they are collected.
     */
    private var weakNestedScrollHelper: WeakReference<NestedScrollHelper>? = null
    private var weakNestedScrollListener: WeakReference<INestedScrollListener>? = null

    private var reportData: RecommendReportData? = null

    /**
     * Attached to childRv once, when the root view is first built.
     */
    private val listener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            cardOperator.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // On every vertical move the helper is told whether the child list is at its top.
            if (dy != 0 && recyclerView is ChildRecyclerView) {
                weakNestedScrollHelper?.get()?.dealWithChildScrollEvents(recyclerView.isScrollTop())
            }
            // Sent on every scroll callback, horizontal-only ones included, with absolute offsets
            // rather than the dx and dy deltas.
            weakNestedScrollListener?.get()?.nestedScroll(recyclerView.computeVerticalScrollOffset(),recyclerView.computeHorizontalScrollOffset())
            hideCardMaskView()
        }
    }

    /**
     * A null argument keeps any earlier helper rather than clearing it; the same holds for
     * setNestedScrollListener.
     */
    fun setNestedScrollHelper(helper: NestedScrollHelper?){
        helper?.let {
            weakNestedScrollHelper = WeakReference(it)
        }
    }

    fun setNestedScrollListener(scrollListener: INestedScrollListener?){
        scrollListener?.let {
            weakNestedScrollListener = WeakReference(it)
        }
    }

    /**
     * A card view holder may be parked in childRv's tag; its mask is hidden and the tag cleared,
     * so later calls do nothing until a holder is stored again.
     */
    fun hideCardMaskView() {
        if (childRv?.tag is RecommendCardBaseViewHolder) {
            (childRv?.tag as RecommendCardBaseViewHolder).hideMaskView();
            childRv?.tag = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        observable?.let {
            RxBus.get().unregister(RxBus.Event::class.java, it)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebinds all items; span count and layout manager are only rebuilt when onCreateView runs
        // again.
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The as? casts leave the fields null when an argument is missing or has another type.
            tabData = it.getSerializable("tab_data") as? RecommendTabEntity
            reportData = it.getSerializable("report_data") as? RecommendReportData
        }
        // Subscribed with the fragment rather than its view, so events keep updating the adapter
        // while the view is detached; onDestroy unregisters it.
        initRxBus()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root view is kept across view recreation, so adapter data and list state survive;
        // only the first pass builds the list and requests data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.pf_product_multi_recommend_page_content_view, null, false)
            childRv = rootView?.findViewById(R.id.content_list)

            val helper = RecommendLoadMoreHelper(inflater.context, adapter)
            loadMoreHelper = helper
            // Lets the helper react whenever the adapter removes an item.
            adapter.onItemRemoveCallback = helper.onItemRemoveCallback
            childRv?.addOnScrollListener(listener)
            childRv?.addOnScrollListener(ExposureScrollListener())
            initRv()
            // For the first tab opened from the home page no request is made here, and the list
            // keeps its loading state view until another call requests data.
            reportData?.let {
                if(it.position == 0 && it.isFromHomePage) return rootView!!
            }

            // Marks an ordinary first load, unlike stayStrategyRefresh, which sets the flag to
            // true.
            loadMoreHelper?.fromStayStrategy = false
            loadMoreHelper?.requestData(tabData)
        } else {
            // On reuse a fresh layout manager is built, since screen type and span count may have
            // changed, then the list restores its saved state.
            setUpLayoutManager()
            childRv?.restoreSaveState()
        }

        return rootView!!
    }

    fun onEnterUserVision() {
        // The condition is set on a shared instance, so it applies to every user of ExposureUtil,
        // not just this page.
        ExposureUtil.getInstance().scrolledPercentsCondition = ExposureScrolledPercentsCondition(2000)
        ExposureUtil.getInstance().delayExposure(childRv)
    }

    fun onLeaveUserVision() {
        ExposureUtil.getInstance().clearHasExposureSet()
    }

    override fun onPause() {
        super.onPause()
        pauseLive()
    }

    override fun onResume() {
        super.onResume()
        // Only a page marked visible resumes its live cards here, passing true on to the card
        // operator.
        if (userVisibleHint) {
            resumeLive(true)
        }
    }

    /**
     * When the page is not visible, the set of already exposed items is cleared instead.
     */
    fun resumeLive(isVisible: Boolean = false) {
        if (userVisibleHint) {
            cardOperator.resumeView(childRv, isVisible)
            onEnterUserVision()
        } else {
            onLeaveUserVision()
        }
    }

    fun pauseLiveCard() {
        cardOperator.pauseView(childRv)
    }

    fun resumeLiveCard() {
        cardOperator.resumeView(childRv)
    }

    fun pauseLive() {
        cardOperator.pauseView(childRv)
    }

    /**
     * Flags both the report data and the helper as a stay-strategy refresh, records the exit
     * source and requests the tab data again.
     */
    fun stayStrategyRefresh(exitSource: String = "") {
        reportData?.fromStrategy = true
        reportData?.exitSource = exitSource
        loadMoreHelper?.fromStayStrategy = true
        loadMoreHelper?.requestData(tabData)
    }



    private fun initRv() {
        setUpLayoutManager()
        adapter.setLoadMoreView(FooterLoadMoreView())
        // Paging continues only with more than four items loaded; with three items, for example,
        // the footer is ended straight away.
        adapter.setOnLoadMoreListener({if (adapter.data.size > 4) {
            loadMoreHelper?.loadPageData()
        } else {
            adapter.loadMoreEnd()
        }}, childRv)

        val spanCount = getSpanCount(tabData?.cardType ?: 0)
        adapter.spanCount = spanCount
        adapter.setReportData(reportData, tabData?.title ?: "")
        // Starts in the loading state and serves as the adapter's empty view until data arrives;
        // an empty scene name falls back to Page_InformationFlow.
        val stateView = OStoreStateView(requireActivity()).apply {
            initView(tabData?.sceneReveal.orEmpty().let { it.ifEmpty { "Page_InformationFlow" } })
            showLoadView()
        }
        adapter.emptyView = stateView

        adapter.getCurrentTabPosition = getCurrentTabPosition //初始化一个获取tab下标方法
        childRv?.adapter = adapter

        adapter.isShowNoInterestedButton = tabData?.showInterested ?: false
        // The decoration keeps the span count from this first build; setUpLayoutManager later
        // updates only the adapter's count.
        childRv?.addItemDecoration(TwoCardFlowDecoration(spanCount))
    }

    fun setUpLayoutManager() {
        //卡片类型为2且多列时用网格布局，否则用瀑布流
        val spanCount = getSpanCount(tabData?.cardType ?: 0)
        // Card type 2 on screen type 840 gives a three-column grid; card type 2 on any unmatched
        // screen type gets one column, so the staggered manager is used instead.
        val layoutManager = if (tabData?.cardType == 2 && spanCount > 1) {
            CrashCatchGridLayoutManager(this.context, spanCount)
        } else {
            CrashCatchStaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL).apply {
                // GAP_HANDLING_NONE stops the staggered layout from moving items to fill gaps
                // between columns.
                gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            }
        }
        childRv?.setLayoutManager(layoutManager)
        adapter.spanCount = spanCount
    }

    private fun getSpanCount(cartType:Int):Int{
        // Falls back to the application context when the fragment is not attached.
        val screenType = OStoreScreenAdapterUtil.getScreenType(context?:ContextGetterUtils.getApp())
        // Only screen types 600 and 840 are matched and anything else takes the narrowest counts;
        // card type 2 always gets fewer columns, 2, 3 or 1 against 3, 5 or 2.
        val spanCount = when (screenType) {
            600->{
                if (cartType == 2) 2 else 3
            }
            840->{
                if (cartType == 2) 3 else 5
            }
            else->{
                if (cartType == 2) 1 else 2
            }
        }

        return spanCount
    }

    private fun initRxBus(){
        observable = RxBus.get().register(RxBus.Event::class.java).also {
            // Events are handled on the main thread because they change adapter items.
            it.observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<RxBus.Event>{
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(event: RxBus.Event) {
                    // A like is applied only when the map carries both a String article_id that is
                    // not empty and a Boolean praise_status; a missing or mistyped entry drops the
                    // event.
                    if (event.tag == "event_tag_praise") {
                        var praiseStatus: Boolean? = null
                        var articleId:String = ""
                        event.o?.let { itEvent ->
                            if (itEvent is Map<*, *>) {
                                itEvent.forEach {
                                    if (it.key is String) {
                                        if (it.key == "article_id" && it.value is String) {
                                            articleId = it.value as String
                                        }
                                        if (it.key == "praise_status" && it.value is Boolean) {
                                            praiseStatus = it.value as Boolean
                                        }
                                    }
                                }
                                if (praiseStatus != null && articleId.isNotEmpty()) {
                                    adapter.updateLikeState(articleId, praiseStatus!!)
                                }
                            }
                        }?:return
                    }
                    // Needs a non-empty String stream code, which is parsed to Long; a code that
                    // is not a number throws inside the try, so that event changes nothing.
                    if (event.tag == "live_subscribe_success") {
                        var streamCode = ""
                        event.o?.let { itEvent ->
                            if (itEvent is Map<*, *>) {
                                itEvent.forEach {
                                    if (it.key is String) {
                                        if (it.key == "live_subscribe_success_stream_code" && it.value is String) {
                                            streamCode = it.value as String
                                        }
                                    }
                                }
                                if (streamCode.isNotEmpty()) {
                                    try {
                                        adapter.updateLiveSubscribeState(streamCode.toLong())
                                    } catch (exception: Exception) {

                                    }
                                }
                            }
                        }?:return
                    }
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }

            })
        }
    }

    /**
     * Requests the tab data again without touching the stay-strategy flag, so whichever value was
     * last set is reused.
     */
    fun resetData() {
        loadMoreHelper?.requestData(tabData)
    }

    companion object{
        /**
         * Either argument may be null; both go under the keys onCreate reads, so a fragment
         * recreated by the system gets them back.
         */
        fun create(tabData: RecommendTabEntity?, reportData: RecommendReportData?):NestedPagerFragment{
            return NestedPagerFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("tab_data",tabData)
                    putSerializable("report_data",reportData)
                }
            }
        }
    }
}
