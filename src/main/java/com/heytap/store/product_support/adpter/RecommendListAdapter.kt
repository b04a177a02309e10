/*
 * Drives a recommendation feed that mixes product cards, live cards, banners and community posts
 * in one list with paged loading. onCreateDefViewHolder picks a holder from the item's view type
 * and cardType and attaches click handlers that navigate and report clicks. convert binds each
 * item and sends its exposure report. setReportData should run before holders are created, because
 * several holders copy the report data, spanCount and callbacks when they are built. The update
 * methods change matching items in place and then refresh their rows.
 */
package com.heytap.store.product_support.adpter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.module.LoadMoreModule
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.heytap.store.base.widget.view.FooterLoadMoreView
import com.heytap.store.platform.tools.LogUtils
import com.heytap.store.product_support.data.RecommendProductCardInfoBean
import com.heytap.store.product_support.data.RecommendReportData
import com.heytap.store.product_support.databinding.PfProductMultiCommunityContentLayoutBinding
import com.heytap.store.product_support.databinding.PfProductRecomendOneCardItemBinding
import com.heytap.store.product_support.databinding.PfProductRecomendTwoCardItemBinding
import com.heytap.store.product_support.databinding.PfProductRecommendBannerCardLayoutBinding
import com.heytap.store.product_support.databinding.PfProductRecommendLiveCardLayoutBindingImpl
import com.heytap.store.product_support.util.navigation
import com.heytap.store.product_support.util.recommendAdClick
import com.heytap.store.product_support.util.recommendExposure
import com.heytap.store.product_support.viewholder.CommunityContentViewHolder
import com.heytap.store.product_support.viewholder.RecommendBannerHolder
import com.heytap.store.product_support.viewholder.RecommendCardBaseViewHolder
import com.heytap.store.product_support.viewholder.RecommendLiveViewHolder
import com.heytap.store.product_support.viewholder.RecommendOneCardViewHolder
import com.heytap.store.product_support.viewholder.RecommendTwoCardViewHolder
import com.oneplus.member.R

/**
 * cardType only matters for view type 1: the value 2 selects the single-card layout, and any other
 * value selects the two-card layout.
 */
class RecommendListAdapter(var cardType: Int = 1) :
    BaseMultiItemQuickAdapter<RecommendProductCardInfoBean, BaseViewHolder>(ArrayList()), LoadMoreModule {

    /**
     * Read when holders are created and again on every click and bind, so it can be null until
     * setReportData runs; while it is null, click and exposure reporting are skipped.
     */
    private var reportData: RecommendReportData? = null
    private var tabTitle = ""
    /**
     * Held here as well as in the load-more module, so onBindViewHolder can recolour the footer
     * text.
     */
    var loadMoreView: FooterLoadMoreView? = null
    /**
     * Zero means "leave the footer colour alone"; any other value is applied each time the
     * load-more footer is bound.
     */
    var noMoreColor = 0
    var needEmptyLoadView = true

    // 是否展示无兴趣按钮
    var isShowNoInterestedButton = false

    /**
     * Null leaves each row's background as the layout sets it; otherwise convert paints every card
     * with this colour.
     */
    var itemBgColor: Int? = null

    /**
     * Handed to each banner holder when it is built; assigning it later does not reach banners
     * that already exist.
     */
    var getCurrentTabPosition: (() -> Pair<Int, Int>)? = null

    // 一行展示数
    var spanCount = 2

    // 移除条目时的回调
    var onItemRemoveCallback: ((position: Int) -> Unit)? = null

    /** The view shown while the list is empty (the feed's state view). */
    @set:JvmName("putEmptyView")
    var emptyView: View? = null
        set(value) {
            // The value is kept in the field, and a non-null view is also passed to the base
            // adapter's setEmptyView; null only clears the field.
            field = value
            value?.let { setEmptyView(it) }
        }

    /**
     * The property loadMoreView already generates a JVM setter
     * setLoadMoreView(FooterLoadMoreView), so this function needs a different JVM name to avoid a
     * signature clash.
     */
    @JvmName("putLoadMoreView")
    fun setLoadMoreView(view: FooterLoadMoreView) {
        loadMoreView = view
        // The module is what actually shows the footer; the field copy is only used for
        // recolouring.
        loadMoreModule.loadMoreView = view
    }

    /** Asks [listener] for the next page when the list's end shows. */
    fun setOnLoadMoreListener(listener: () -> Unit, recyclerView: RecyclerView?) {
        // Each load-more trigger from the module calls listener with no arguments.
        loadMoreModule.setOnLoadMoreListener { listener() }
    }

    fun loadMoreComplete() = loadMoreModule.loadMoreComplete()

    fun loadMoreEnd() = loadMoreModule.loadMoreEnd()

    /**
     * Builds one holder per view type: 1 is a product card, 3 is live, 4 is a banner, and any
     * other type falls through to community content. Layouts are inflated with no parent, so the
     * RecyclerView supplies the layout params when it adds the view.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        LogUtils.d("ItemViewType", viewType.toString())
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)

        /**
         *  根据不同类型的Item Type来实例化不同的ViewHolder
         */
        val holder: RecommendCardBaseViewHolder = when (viewType) {
            // 商品推荐卡片
            1 -> {
                (if (cardType == 2) {
                    // cardType 2 selects the one-card layout; for example, cardType 1 builds a
                    // RecommendTwoCardViewHolder instead.
                    val binding = DataBindingUtil.inflate<PfProductRecomendOneCardItemBinding>(
                        layoutInflater,
                        R.layout.pf_product_recomend_one_card_item,
                        null,
                        false
                    )
                    RecommendOneCardViewHolder(binding, isShowNoInterestedButton)
                } else {
                    val binding = DataBindingUtil.inflate<PfProductRecomendTwoCardItemBinding>(
                        layoutInflater,
                        R.layout.pf_product_recomend_two_card_item,
                        null,
                        false
                    )
                    RecommendTwoCardViewHolder(binding, isShowNoInterestedButton)
                }).apply {
                    // The remove callback is copied only if it is already set; one set after this
                    // holder is created never reaches it.
                    this@RecommendListAdapter.onItemRemoveCallback?.let {
                        onItemRemoveCallback = it
                    }
                }.also { holder ->
                    holder.itemView.setOnClickListener {
                        // 隐藏父视图上遮罩
                        (it.parent as? View)?.let { parent ->
                            val tag = parent.tag
                            // The parent view's tag may hold a card whose mask is showing. Hiding
                            // the mask and clearing the tag closes it once, before the click
                            // navigates.
                            if (tag is RecommendCardBaseViewHolder) {
                                tag.hideMaskView()
                                parent.tag = null
                            }
                        }

                        // A holder that has no bound data ignores the click. Otherwise the click
                        // opens the item's link, sets its transparent value, and reports the click
                        // when report data is present.
                        holder.data?.let { itemData ->
                            itemData.link.navigation(it.context)
                            SensorsBean.setTransparent(itemData.transparent)
                            reportData?.let { item ->
                                recommendAdClick(
                                    holder.adapterPosition.toString(),
                                    itemData,
                                    item,
                                    tabTitle
                                )
                            }
                        }
                    }
                }
            }

            // 直播推荐卡片
            3 -> {
                // Module name and span count are fixed when the holder is built, so a later
                // setReportData or spanCount change needs new holders to take effect here (convert
                // does refresh spanCount).
                DataBindingUtil.inflate<PfProductRecommendLiveCardLayoutBindingImpl>(
                    layoutInflater,
                    R.layout.pf_product_recommend_live_card_layout,
                    null,
                    false
                ).let { binding ->
                    RecommendLiveViewHolder(
                        spanCount,
                        reportData?.moduleName.orEmpty(),
                        binding
                    ).also { recommendLiveViewHolder ->
                        recommendLiveViewHolder.itemView.setOnClickListener {
                            // A missing liveInfoVO or streamJumpUrl becomes an empty string before
                            // navigation is called.
                            recommendLiveViewHolder.data?.let { liveInfoVOBean ->
                                liveInfoVOBean.liveInfoVO?.streamJumpUrl.orEmpty()
                                    .navigation(parent.context)
                                // 直播点击事件上报
                                reportData?.let { reportData ->
                                    recommendAdClick(
                                        recommendLiveViewHolder.adapterPosition.toString(),
                                        liveInfoVOBean,
                                        reportData,
                                        tabTitle
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // Banners get no click handler here. Their reporting goes through setReportData in
            // convert, and their auto-play starts and stops on attach and detach.
            4 -> {
                DataBindingUtil.inflate<PfProductRecommendBannerCardLayoutBinding>(
                    layoutInflater,
                    R.layout.pf_product_recommend_banner_card_layout,
                    null,
                    false
                ).let { binding ->
                    RecommendBannerHolder(
                        spanCount,
                        reportData?.moduleName.orEmpty(),
                        binding
                    ).also { bannerHolder ->
                        bannerHolder.getCurrentTabPosition = getCurrentTabPosition
                    }
                }
            }

            else -> {
                // Every view type other than 1, 3 and 4 ends up here, including unknown ones.
                DataBindingUtil.inflate<PfProductMultiCommunityContentLayoutBinding>(
                    layoutInflater,
                    R.layout.pf_product_multi_community_content_layout,
                    null,
                    false
                ).let { binding ->
                    CommunityContentViewHolder(
                        spanCount, binding, isShowNoInterestedButton
                    ).also { communityContentViewHolder ->
                        communityContentViewHolder.isShowNoInterestedButton =
                            isShowNoInterestedButton
                        // The report data passed here is the value at build time; clicks below
                        // still read the adapter's current reportData.
                        communityContentViewHolder.setReportData(reportData)
                        onItemRemoveCallback?.let {
                            communityContentViewHolder.onItemRemoveCallback = it
                        }
                        // Same mask-hiding and navigate-then-report steps as the product card, but
                        // the link comes from informationFlowThreadVO.
                        communityContentViewHolder.itemView.setOnClickListener {
                            // 隐藏父视图上遮罩
                            (it.parent as? View)?.let { parent ->
                                val tag = parent.tag
                                if (tag is RecommendCardBaseViewHolder) {
                                    tag.hideMaskView()
                                    parent.tag = null
                                }
                            }

                            communityContentViewHolder.data?.let { itemData ->
                                itemData.informationFlowThreadVO?.link.orEmpty()
                                    .navigation(parent.context)
                                // 社区内容点击事件上报
                                reportData?.let { reportData ->
                                    recommendAdClick(
                                        communityContentViewHolder.adapterPosition.toString(),
                                        itemData,
                                        reportData,
                                        tabTitle
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // Product cards also take the module name, section id and module code when built; with no
        // report data at that point they get none.
        when (holder) {
            is RecommendOneCardViewHolder -> reportData?.apply {
                holder.setReportData(moduleName, sectionId, moduleCode)
            }

            is RecommendTwoCardViewHolder -> reportData?.apply {
                holder.setReportData(moduleName, sectionId, moduleCode)
            }
        }

        // 是否展示无兴趣按钮
        if (viewType == 1) {
            // Repeats the flag for product cards so the holder property matches the constructor
            // argument.
            holder.isShowNoInterestedButton = isShowNoInterestedButton
        }
        return holder
    }

    /**
     * Sets both the tab title and the report data. Calling it with only a report data resets the
     * title to an empty string.
     */
    fun setReportData(reportData: RecommendReportData?, title: String = "") {
        tabTitle = title
        this@RecommendListAdapter.reportData = reportData
    }


    /**
     * 更新页面内的列表点赞状态
     */
    fun updateLikeState(tid: String, like: Boolean) {
        // Finds every item whose thread tid matches, updates its praise fields, and refreshes its
        // row.
        if (data.isNotEmpty()) {
            val needUpdateList = ArrayList<RecommendProductCardInfoBean>()
            for (productCardInfoBean in data) {
                productCardInfoBean.informationFlowThreadVO?.let { informationFlowThreadVO ->
                    if (informationFlowThreadVO.tid == tid) {
                        needUpdateList.add(productCardInfoBean)
                    }
                }
            }
            if (needUpdateList.isNotEmpty()) {
                needUpdateList.forEach {
                    it.informationFlowThreadVO?.let { needUpdateThread ->
                        needUpdateThread.praiseStatus = if (like) 0 else 1
                        val praiseCount = needUpdateThread.praiseStatus
                        val praiseNum = needUpdateThread.praiseNum
                        // Status 0 lowers the count and status 1 raises it; for example, like =
                        // true turns praiseNum 5 into 4, and like = false turns 5 into 6.
                        needUpdateThread.praiseNum = if (praiseCount == 0) {
                            praiseNum - 1
                        } else {
                            praiseNum + 1
                        }
                    }
                    // The row position is the item's index in data; a row is refreshed only if
                    // that index is below itemCount.
                    val index = data.indexOf(it)
                    if (index < itemCount) {
                        notifyItemChanged(index)
                    }
                }
            }
        }
    }

    /**
     * 更新页面内的直播订阅状态
     */
    fun updateLiveSubscribeState(steamId: Long?) {
        // A null stream id or an empty list changes nothing. Each live item whose streamId matches
        // is marked as subscribed and refreshed, and nothing here sets subscribe back to false.
        if (data.isNotEmpty() && steamId != null) {
            val needUpdateList = ArrayList<RecommendProductCardInfoBean>()
            for (productCardInfoBean in data) {
                productCardInfoBean.liveInfoVO?.let { liveInfoVO ->
                    if (liveInfoVO.streamId == steamId) {
                        needUpdateList.add(productCardInfoBean)
                    }
                }
            }
            if (needUpdateList.isNotEmpty()) {
                needUpdateList.forEach {
                    it.liveInfoVO?.let { needUpdateLive ->
                        needUpdateLive.subscribe = true
                    }
                    val index = data.indexOf(it)
                    if (index < itemCount) {
                        notifyItemChanged(index)
                    }
                }
            }
        }
    }

    /**
     * Only RecommendCardBaseViewHolder rows are bound; other holders, such as the load-more
     * footer, pass through untouched.
     */
    override fun convert(holder: BaseViewHolder, product: RecommendProductCardInfoBean) {
        if (holder is RecommendCardBaseViewHolder) {
            itemBgColor?.let {
                holder.itemView.setBackgroundColor(it)
            }

            // Picks the view that carries the exposure tracking for this holder type, and updates
            // spanCount on holders that use it. The else branch gives null, so no exposure view is
            // passed on.
            val exposureConstraintLayout = when (holder) {
                is RecommendOneCardViewHolder -> holder.binding.exposureLayout
                is RecommendTwoCardViewHolder -> holder.binding.exposureLayout
                is CommunityContentViewHolder -> holder.binding.exposureLayout.also {
                    holder.spanCount = spanCount
                }
                is RecommendLiveViewHolder -> holder.binding.exposureLayout.also {
                    holder.spanCount = spanCount
                }
                is RecommendBannerHolder -> holder.let {
                    it.spanCount = spanCount
                    it.binding.exposureLayout
                }
                else -> null
            }

            // Content is bound before reporting, so the report reads the holder's current
            // adapterPosition and this product.
            holder.setContent(product)

            // Banners report through their own holder with the tab title; every other card goes
            // through one of the two exposure paths below.
            if (holder is RecommendBannerHolder) {
                holder.setReportData(reportData, tabTitle)
            } else {
                val exposureBean = reportData?.exposureReportBean?.clone()
                // Items with recommendType 2 are reported from the exposure bean, filled with the
                // position, weight, transparent value and thread fields. Any other type, or no
                // bean, uses recommendExposure.
                if (exposureBean != null && product.recommendType == 2) {
                    exposureBean.setValue("adPosition", holder.adapterPosition.toString())
                    reportData?.weight?.let {
                        // Weight is sent as an Int, so a fractional weight drops its fraction here
                        // (2.7 becomes 2).
                        exposureBean.setValue("weight", it.toInt())
                    }
                    exposureBean.setValue("transparent", product.contentTransparent)
                    exposureBean.setValue(
                        "content_id",
                        product.informationFlowThreadVO?.tid
                    )
                    exposureBean.setValue(
                        "content_detail",
                        product.informationFlowThreadVO?.uid
                    )
                    exposureBean.setValue(
                        "content_title",
                        product.informationFlowThreadVO?.title
                    )
                    // Uses the bean's own event name when it has one, and "Prod_Source_Exp"
                    // otherwise.
                    exposureConstraintLayout?.sensorsStatistics(
                        exposureBean.reportEvent ?: "Prod_Source_Exp",
                        exposureBean
                    )
                } else {
                    reportData?.let { reportData ->
                        recommendExposure(
                            exposureConstraintLayout,
                            holder.adapterPosition.toString(),
                            product,
                            reportData,
                            tabTitle
                        )
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The footer colour is set only while the footer row is being bound, and only when
        // noMoreColor is non-zero.
        if (noMoreColor != 0) {
            if (holder.itemViewType == LOAD_MORE_VIEW) {
                loadMoreView?.setTextColor(noMoreColor)
            }
        }
        // spanCount and the binding position are set before super, because super ends up calling
        // convert, which needs them.
        if (holder is CommunityContentViewHolder) {
            holder.spanCount = spanCount
            holder.bindingPosition = position
        }
        super.onBindViewHolder(holder, position)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Banners auto-play only while on screen; onViewDetachedFromWindow stops them again.
        if (holder is RecommendBannerHolder) {
            holder.startPlayBanner()
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Stopping on detach keeps banners that have scrolled off screen from playing.
        if (holder is RecommendBannerHolder) {
            holder.stopBanner()
        }
    }
}
