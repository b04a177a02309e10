/*
 * Maps module codes to holder creators. The three goods codes share one creator, which builds the
 * inner adapter, layout manager and spacing for the view type and hands them to
 * HorMultiGoodsViewHolder. The view type given to create is the module code, and that is how this
 * creator tells its three layouts apart.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.homemodule.adapter.HolderCreator
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.adapter.HorMultiGoodsAdapter
import com.heytap.store.homemodule.adapter.decoration.LinearHorizontalItemDecoration
import com.heytap.store.homemodule.data.HomeDataBean
import com.oneplus.member.R

/**
 * The row of goods (811 scrolling cards, 812 three in a row, 813 one wide card): one creator for the three
 * layouts of [HorMultiGoodsViewHolder].
 */
object HorMultiGoodsCreator : HolderCreator {
    /**
     * Returns a holder for any view type; codes other than 812 and 813 get the scrolling row.
     */
    override fun create(homeEnvironment: HomeEnvironment, parent: ViewGroup, viewType: Int): BaseRViewHolder<HomeDataBean> {
        val context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.pf_home_hor_multi_goods_layout, parent, false)
        // In the black card area the whole row takes that area's dark background.
        if (homeEnvironment.isBlackCardArea) {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.pf_home_store_black_card_area_bg))
        }
        // 812 gets three columns; 811 and 813 get one.
        val spanCount = if (viewType == 812) 3 else 1
        val adapter = HorMultiGoodsAdapter(
            context, viewType, spanCount, homeEnvironment.isPad, homeEnvironment.tabName, homeEnvironment.omsId,
            isBlackCardArea = homeEnvironment.isBlackCardArea
        )
        // Used as the column gap of the grid or the gap between cards in the row.
        val space = context.resources.getDimensionPixelSize(R.dimen.pf_home_universal_card_spacing)
        val layoutManager: RecyclerView.LayoutManager
        val decoration: RecyclerView.ItemDecoration?
        if (viewType == 812) {
            layoutManager = HorMultiGoodsViewHolder.createProductGridLayoutManager(context, spanCount)
            decoration = com.heytap.store.homemodule.adapter.decoration.GridSpaceItemDecoration(itemHorizontalSpace = space)
        } else {
            layoutManager = HorMultiGoodsViewHolder.createProductLinearLayoutManager(context)
            // 813 shows one wide card, so it gets no gap; 811 gets space between its cards.
            decoration = if (viewType == 813) null else LinearHorizontalItemDecoration(space)
        }
        // The view type and span count go to the holder as well, so it knows which layout it
        // holds.
        return HorMultiGoodsViewHolder(
            view, adapter, layoutManager, decoration, viewType, spanCount,
            homeEnvironment.tabName, homeEnvironment.isPad, homeEnvironment.omsId, homeEnvironment.isBlackCardArea
        )
    }
}

/**
 * The holder creator of each module code of the home feed ([HomeDataBean.modelCode]; 819 is shown as 8110).
 */
fun getDefaultCreators(): Map<Int, HolderCreator> = mapOf(
    // banners and media
    826 to HomeParallaxBannerHolder,
    828 to HomeBannerNewViewHolder,
    801 to HomeBannerViewHolder,
    842 to HomeCommunityBannerViewHolder,
    834 to HomeVideoViewHolder,
    // product cards
    811 to HorMultiGoodsCreator,
    812 to HorMultiGoodsCreator,
    813 to HorMultiGoodsCreator,
    814 to HomePageMultiTypeBlockHolder,
    836 to HomePageMultiTypeBlockHolder,
    815 to MultiScrollViewHolder,
    823 to MultiScrollViewHolder,
    822 to HomePageOneHalfBlockHolder,
    818 to HomeProductGridNewViewHolder,
    8110 to HomeProductGridNewViewHolder,
    8111 to HomeProductGridNewViewHolder,
    820 to HomeProductGridViewHolder,
    // navigation and component wrappers
    831 to HomePagingNavigationHolder,
    8312 to HomePagingNavigationPadHolder,
    833 to HomePagingRecommendHolder,
    824 to HomeVerticalImageHolder,
    825 to CubeImageCompnentViewHolder,
    837 to HomeHotZoneViewHolder,
    827 to HomeNewsHolder,
    8311 to AssistCardViewHolder,
    8313 to NearShopViewHolder,
    839 to HomeIntegralExpViewHolder,
    840 to HomeRecycleViewHolder,
    817 to MultiRecommendViewHolder,
    816 to NestedRecommendFlowViewHolder,
    // live and reservation
    843 to HomeLiveReservationViewHolder,
    841 to MultimediaReservationViewHolder,
    // coupons and black card
    835 to HomeCouponHolder,
    83811 to BlackCardAreaViewHolder
)
