/*
 * Shows a vertical recommendation feed in a staggered grid, with an optional title area above it,
 * and pages more items in through a RecommendLoadMoreHelper. setData builds the list once (or
 * changes its column count) and asks for a new first page only when the login state, skuId,
 * linkCode or showArea differ from the last values applied. Scroll callbacks feed CardOperator,
 * hide a card mask and report offsets to an INestedScrollListener. An RxBus subscription, renewed
 * on attach and dropped on detach, updates like and live-subscription states on cards that are
 * already shown.
 */
package com.heytap.store.product_support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.heytap.store.base.core.util.OStoreScreenAdapterUtil
import com.heytap.store.base.core.util.RxBus
import com.heytap.store.base.core.util.exposure.ExposureScrollListener
import com.heytap.store.base.widget.recycler.CrashCatchStaggeredGridLayoutManager
import com.heytap.store.base.widget.recyclerview.ChildRecyclerView
import com.heytap.store.base.widget.state.view.OStoreStateView
import com.heytap.store.base.widget.view.FooterLoadMoreView
import com.heytap.store.platform.tools.ContextGetterUtils
import com.heytap.store.platform.tools.LogUtils
import com.heytap.store.product_support.adpter.RecommendListAdapter
import com.heytap.store.product_support.data.RecommendProductCardInfoBean
import com.heytap.store.product_support.data.SingleRecommendEntity
import com.heytap.store.product_support.databinding.PfProductRecommendSingleFlowLayoutBinding
import com.heytap.store.product_support.interfaces.INestedScrollListener
import com.heytap.store.product_support.interfaces.IRecommendView
import com.heytap.store.product_support.util.CardOperator
import com.heytap.store.product_support.util.RecommendLoadMoreHelper
import com.heytap.store.product_support.viewholder.RecommendCardBaseViewHolder
import com.oneplus.member.R

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Holds the last applied request keys so that repeated setData calls with the same keys keep the
 * current list instead of reloading it.
 */
class RecommendSingleFlowView : LinearLayout, IRecommendView {
    /**
     * This and the three fields below are compared with each incoming entity in setData, and all
     * four are replaced together when any of them differs.
     */
    private var linkCode: String? = ""
    /**
     * Current RxBus registration; kept so the same observable can be unregistered before
     * registering again and on detach.
     */
    private var observable: Observable<RxBus.Event>? = null
    private var showArea: String? = ""
    private var skuId: String? = ""
    private val binding: PfProductRecommendSingleFlowLayoutBinding
    private val recommendListAdapter: RecommendListAdapter by lazy {
        RecommendListAdapter()
    }
    private val cardOperator: CardOperator by lazy {
        CardOperator()
    }
    /**
     * Only set in setData when the keys change; resetData and stayStrategyRefresh do nothing while
     * it is null.
     */
    private var recommendData: SingleRecommendEntity? = null
    private var isLogin: Boolean = false
    /**
     * Created once and reused, so the remove-then-add in initRv works on the same instance and
     * never stacks a second copy.
     */
    private val decoration: TwoCardFlowDecoration by lazy {
        TwoCardFlowDecoration().apply {
            setFirstRowPadding(0)
        }
    }
    private var nestedScrollListener: INestedScrollListener? = null
    private var loadMoreHelper: RecommendLoadMoreHelper? = null


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)

    /**
     * The binding is inflated with attachToParent true, so the layout's views become children of
     * this LinearLayout. The load-more helper is created before the RxBus hookup and before any
     * setData call, because initRv's load-more listener reads it.
     */
    constructor(context: Context, attributes: AttributeSet?, defStyle: Int) : super(
        context,
        attributes,
        defStyle
    ) {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.pf_product_recommend_single_flow_layout,
            this,
            true
        )
        initLoadMoreHelper()
        initRxBus()
        orientation = VERTICAL
    }

    /**
     * A card holder may be stored in the list's tag. Its mask is hidden on the first scroll and
     * the tag is cleared, so later scroll events skip this work until a holder is stored again.
     */
    private fun hideMaskView() {
        val recyclerView = binding.pfProductRecommendSingleFlowList
        val holder = recyclerView.tag
        if (holder is RecommendCardBaseViewHolder) {
            holder.hideMaskView()
            recyclerView.tag = null
        }
    }

    private fun initLoadMoreHelper() {
        loadMoreHelper =
            RecommendLoadMoreHelper(context = context, adapter = recommendListAdapter).apply {
                // 不可见卡片删除后，loadMoreHelper需要去减少页数
                recommendListAdapter.onItemRemoveCallback = this.onItemRemoveCallback
            }
    }

    /**
     * Runs on every setData call. The first call installs the layout manager, adapter, empty view,
     * decoration and scroll listeners. Later calls only change the column count when the screen
     * type now maps to a different count.
     */
    private fun initRv(recommendData: SingleRecommendEntity?) {
        val recyclerView = binding.pfProductRecommendSingleFlowList
        // Screen type 840 gives 5 columns, 600 gives 3, and any other value gives 2. The app
        // context is used only if the view has no context.
        val columns =
            when (OStoreScreenAdapterUtil.getScreenType(recyclerView.context ?: ContextGetterUtils.getApp())) {
                840 -> 5
                600 -> 3
                else -> 2
            }
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager =
                CrashCatchStaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL)
                    .apply {
                        // With GAP_HANDLING_NONE, the staggered grid does not move items around to
                        // fill gaps between columns.
                        gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
                    }
            recommendListAdapter.apply {
                spanCount = columns
                this.setLoadMoreView(FooterLoadMoreView())
                // The empty view starts in its loading state. Its page name comes from
                // tabData.sceneReveal, or "Page_InformationFlow" when that value is null or empty.
                emptyView =
                    OStoreStateView(recyclerView.context).apply {
                        initView(
                            recommendData?.tabData?.sceneReveal.orEmpty().takeIf { it.isNotEmpty() }
                                ?: "Page_InformationFlow"
                        )
                        showLoadView()
                    }
                // Paging begins only once the adapter holds more than 4 items. For example, a
                // first page of 4 items never triggers loadPageData.
                this.setOnLoadMoreListener({
                    //数据超过4条时才触发加载更多
                    if (this.data.size > 4) {
                        loadMoreHelper?.loadPageData()
                    }
                }, recyclerView)
                recyclerView.adapter = this
            }
            recyclerView.apply {
                removeItemDecoration(decoration)
                addItemDecoration(decoration)
                // Handles exposure for items scrolled into view. The second listener adds card
                // handling and the nested-scroll report.
                addOnScrollListener(ExposureScrollListener(1))
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        cardOperator.onScrollStateChanged(recyclerView, newState)
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        hideMaskView()
                        // The vertical offset is passed first and the horizontal offset second,
                        // taken from the list's computed scroll offsets.
                        nestedScrollListener?.nestedScroll(
                            recyclerView.computeVerticalScrollOffset(),
                            recyclerView.computeHorizontalScrollOffset()
                        )
                    }
                })
            }
        } else if (recommendListAdapter.spanCount != columns) {
            (recyclerView.layoutManager as? CrashCatchStaggeredGridLayoutManager)?.apply {
                spanCount = columns
            }
            recommendListAdapter.apply {
                spanCount = columns
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Unregisters any previous observable first, so calls from the constructor and
     * onAttachedToWindow do not leave two registrations. Events are handled on the main thread
     * because they change adapter state.
     */
    private fun initRxBus() {
        observable?.let { RxBus.get().unregister(RxBus.Event::class.java, it) }
        observable = RxBus.get().register(RxBus.Event::class.java)
        observable!!.observeOn(AndroidSchedulers.mainThread()).subscribe(object :
            Observer<RxBus.Event> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(event: RxBus.Event) {
                if (event.tag == "event_tag_praise" && event.o != null) {
                    LogUtils.i("接收点赞通知")
                    var articleId = ""
                    var praiseStatus: Boolean? = null
                    (event.o as? Map<*, *>)?.entries?.forEach {
                        if (it.key is String) {
                            val key: String = it.key as String
                            val value = it.value
                            if (key == "article_id" && value is String) articleId =
                                value
                            if (key == "praise_status" && value is Boolean) praiseStatus =
                                value
                        }
                    }
                    if (praiseStatus != null && articleId.isNotEmpty()) {
                        recommendListAdapter.updateLikeState(articleId, praiseStatus!!)
                    }
                } else if (event.tag == "live_subscribe_success") {
                    (event.o as? Map<*, *>)?.entries?.let {
                        var streamCode = ""
                        it.forEach {
                            val key = it.key
                            val value = it.value
                            if (key is String &&
                                key == "live_subscribe_success_stream_code" &&
                                value is String
                            ) {
                                streamCode = value
                            }
                        }
                        // The stream code must parse as a Long. A non-numeric code throws, the
                        // exception is caught, and the event is skipped.
                        if (streamCode.isNotEmpty()) {
                            try {
                                recommendListAdapter.updateLiveSubscribeState(streamCode.toLong())
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        })
    }

    override fun notifyBackTop() {
        binding.pfProductRecommendSingleFlowList.apply {
            // Any running scroll or fling is stopped first, so it does not continue moving the
            // list after the jump to position 0.
            if (this.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                this.stopScroll()
            }
            this.scrollToPosition(0)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registers again, because onDetachedFromWindow unregistered the observable.
        initRxBus()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        observable?.let {
            RxBus.get().unregister(RxBus.Event::class.java, it)
        }
    }

    /**
     * Jumps to the top and reloads from the stored tabData. Nothing happens if setData has not
     * stored an entity yet.
     */
    fun resetData() {
        recommendData?.let {
            notifyBackTop()
            loadMoreHelper?.requestData(it.tabData)
        }
    }

    fun setData(recommendData: SingleRecommendEntity) {
        initRv(recommendData)
        // A reload happens only when one of the four cached keys changed. Otherwise only initRv
        // runs, which may adjust the column count.
        if (recommendData.isLogin != isLogin || recommendData.tabData.skuId != skuId ||
            recommendData.tabData.linkCode != linkCode || recommendData.tabData.showArea != showArea
        ) {
            this.recommendData = recommendData
            isLogin = recommendData.isLogin
            skuId = recommendData.tabData.skuId
            linkCode = recommendData.tabData.linkCode
            showArea = recommendData.tabData.showArea
            // Adapter display settings and report data are refreshed together with the keys,
            // before any request is made.
            recommendListAdapter.isShowNoInterestedButton = recommendData.tabData.showInterested
            recommendListAdapter.setReportData(
                recommendData.reportData,
                recommendData.tabData.title
            )
            loadMoreHelper?.apply {
                // When reportData.fromStrategy is true, the helper is only flagged and no request
                // is made here. The request is then expected to come from stayStrategyRefresh.
                fromStayStrategy = recommendData.reportData.fromStrategy
                if (!recommendData.reportData.fromStrategy) {
                    this.requestData(recommendData.tabData)
                }
            }
        }
    }

    override fun setNestedScrollListener(nestedScrollListener: INestedScrollListener) {
        this.nestedScrollListener = nestedScrollListener
    }

    override fun getCurrentChildRv(): ChildRecyclerView {
        return binding.pfProductRecommendSingleFlowList
    }

    fun setNoMoreTextColor(color: Int) {
        recommendListAdapter.noMoreColor = color
    }

    fun setProductCardBgColor(color: Int) {
        recommendListAdapter.itemBgColor = color
    }

    fun setRecommendTitle(view: View) {
        binding.pfProductRecommendSingleFlowTitleLayout.removeAllViews()
        binding.pfProductRecommendSingleFlowTitleLayout.addView(view)
    }

    fun setRecommendTitleText(titleText: String?) {
        binding.pfProductRecommendSingleFlowTitle.let {
            it.text = titleText
            it.visibility = View.VISIBLE
        }
    }

    fun setRecommendTitleVisible(show: Boolean) {
        binding.pfProductRecommendSingleFlowTitleLayout.visibility =
            if (show) View.VISIBLE else View.GONE
    }

    /**
     * Passes the callback to the helper for later responses. If the helper were null, the callback
     * would be dropped.
     */
    fun setResponseCallback(callback: ((Int, List<RecommendProductCardInfoBean>?) -> Unit)?) {
        loadMoreHelper?.let {
            it.responseCallBack = callback
        }
    }

    /**
     * This and onResumeView hand the list to CardOperator, so that cards in it can pause and
     * resume with the host's lifecycle.
     */
    fun onPauseView() {
        cardOperator.pauseView(binding.pfProductRecommendSingleFlowList)
    }

    fun onResumeView() {
        cardOperator.resumeView(binding.pfProductRecommendSingleFlowList)
    }

    /**
     * This method and the other overrides below that only call super leave visibility, exposure
     * and tab-fold handling to the inherited behavior.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
    }

    override fun exposureCurrentPage() {
        super.exposureCurrentPage()
    }

    /**
     * External scrolls, such as a parent container moving, hide the stored card mask just as the
     * list's own scrolls do.
     */
    override fun notifyScroll() {
        hideMaskView()
    }

    override fun notifyTabFold(isFold: Boolean) {
        super.notifyTabFold(isFold)
    }

    /**
     * Changes the stored entity's reportData, which is the same object passed to setData, so the
     * caller's instance sees fromStrategy true and the new exitSource. A request is then forced
     * from the stored tabData, even though no key changed.
     */
    fun stayStrategyRefresh(exitSource: String = "") {
        val recommendData = this.recommendData
        if (recommendData != null) {
            recommendData.reportData.fromStrategy = true
            recommendData.reportData.exitSource = exitSource
            loadMoreHelper?.apply {
                this.fromStayStrategy = true
                this.requestData(
                    recommendData.tabData
                )
            }
        }
    }
}
