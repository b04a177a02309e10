/*
 * Adapter for one page of recommended items. Each bind copies the shared header and item config
 * into the item holder, fixes the row height from itemSize, and reports exposure with the tab
 * name, id and weight of the owning inner holder.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.graphics.Point
import android.view.LayoutInflater
import android.view.ViewGroup
import com.heytap.store.base.widget.recyclerview.BaseRVAdapter
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.data.HomeItemHeaderInfo
import com.heytap.store.homemodule.data.ItemConfig
import com.heytap.store.homemodule.statistics.exposeDataReportForRecommend
import com.oneplus.member.R
import kotlin.math.min

class HomePagingRecommendAdapter(
    private val innerHolder: HomePagingRecommendInnerHolder,
    layoutResId: Int,
    data: List<HomeItemDetail>?
) :
    BaseRVAdapter<HomeItemDetail, HomePagingRecommendItemHolder>(layoutResId, data) {
    var headerInfo: HomeItemHeaderInfo? = null
    var itemConfig: ItemConfig? = null
    var itemSize: Point? = null
    var moduleCode = ""
    var statisticTitle = ""


    /**
     * itemConfig is assigned before bindData because its setter picks the title, reason and price
     * colors that bindData then applies. A missing itemSize collapses the item to height 0.
     */
    override fun convert(holder: HomePagingRecommendItemHolder, data: HomeItemDetail) {
        holder.headerInfo = headerInfo
        holder.itemConfig = itemConfig
        holder.bindData(data)
        holder.itemView.layoutParams.height = itemSize?.y ?: 0
        exposeDataReportForRecommend(
            data,
            holder.itemView,
            holder.adapterPosition,
            innerHolder.tabName,
            statisticTitle,
            moduleCode,
            omsId = innerHolder.omsId,
            weight = innerHolder.weight
        )
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): HomePagingRecommendItemHolder {
        val holder = HomePagingRecommendItemHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.pf_home_store_paging_recommend_item, parent, false),
        )
        holder.itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        holder.itemView.layoutParams.height = itemSize?.y ?: 0
        return holder
    }

    override fun getItemCount(): Int {
        // This caps the list at one page, because maxCount is col × row from the inner holder. For
        // example, 2 columns × 2 rows with 7 details shows 4. The count stays 0 until the inner
        // holder has bound valid data.
        return min(innerHolder.maxCount, data.size)
    }
}
