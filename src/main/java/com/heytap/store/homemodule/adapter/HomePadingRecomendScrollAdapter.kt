/*
 * Binds recommended product items into a scrolling list, giving each holder the shared header info
 * and item config before it draws. Each bind also sends an exposure report and sets a click
 * listener that opens the item's link through jumpDeepLinkAndReport, with the click report sent
 * from its callback. Set headerInfo, moduleCode and statisticTitle before items bind, because
 * convert reads them at bind time.
 */
package com.heytap.store.homemodule.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.heytap.store.base.widget.recyclerview.BaseRVAdapter
import com.heytap.store.homemodule.adapter.viewholder.HomePagingRecommendItemHolder
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.data.HomeItemHeaderInfo
import com.heytap.store.homemodule.data.ItemConfig
import com.heytap.store.homemodule.statistics.clickDataReport
import com.heytap.store.homemodule.statistics.exposeDataReportForRecommend
import com.heytap.store.homemodule.utils.jumpDeepLinkAndReport
import com.oneplus.member.R

class HomePadingRecomendScrollAdapter(
    val tabName: String,
    data: List<HomeItemDetail>? = null,
    val itemConfig: ItemConfig,
    var omsId:String,
    val weight: Int
) : BaseRVAdapter<HomeItemDetail, HomePagingRecommendItemHolder>(R.layout.pf_home_store_paging_recommend_scroll_item, data) {

    var headerInfo: HomeItemHeaderInfo? = null

    var moduleCode = ""

    var statisticTitle = ""

    override fun convert(holder: HomePagingRecommendItemHolder, data: HomeItemDetail) {
        // Both holder fields are assigned before bindData so that the bind sees the adapter's
        // current header and config.
        holder.headerInfo = headerInfo
        holder.itemConfig = itemConfig
        holder.bindData(data)
        exposeDataReportForRecommend(data,holder.itemView,holder.adapterPosition,tabName,statisticTitle,moduleCode,omsId=omsId,weight=weight)
        // The click report reads holder.adapterPosition when the click happens, not when the item
        // binds. If the view's context is not an Activity, the click does nothing.
        holder.itemView.setOnClickListener {
            (it.context as? Activity)?.let {
                jumpDeepLinkAndReport(it,data.link){
                    clickDataReport(holder.itemView.context ,holder.adapterPosition,tabName,statisticTitle,data,moduleCode,omsId = omsId,weight = weight)
                }
            }
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): HomePagingRecommendItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.pf_home_store_paging_recommend_scroll_item, parent, false)
        //数量大于3个时，设置固定的item宽度
        if (mData.size > 3) {
            // The width is fixed only when there are more than three items; with three or fewer
            // the layout's own width is kept. The check runs when a holder is created, so holders
            // made earlier keep their width if the data size changes later.
            val itemWidth = mContext.resources.getDimension(R.dimen.pf_home_homepaging_scroll_itemview_width).toInt()
            view.layoutParams.width = itemWidth
        }
        return HomePagingRecommendItemHolder(view, true)

    }
}
