/*
 * Feeds large recommendation cards to a RecyclerView and can make the list look endless on phones.
 * On non-pad devices with two or more items, getItemCount reports Int.MAX_VALUE and
 * onBindViewHolder maps each position back to a real index by modulo. On pads the count is just
 * the list size, and the cards get pad-specific widths and padding. Each bind sends an exposure
 * report with the real index, then passes the config and bean to the holder. getRealCount gives
 * the true number of items, not the inflated count.
 */
package com.heytap.store.homemodule.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.business.component.utils.isPad
import com.heytap.store.business.component.utils.isPadLandScape
import com.heytap.store.homemodule.adapter.viewholder.HomePagingRecomendLargeCardHolder
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.data.ItemConfig
import com.heytap.store.homemodule.statistics.exposeDataReportForRecommend
import com.oneplus.member.R

class HomePagingRecomendLargAdapter(
    val dataLists: List<HomeItemDetail>,
    val mItemConfig: ItemConfig,
    var title:String,
    val tabName: String,
    var moduelCode:String,
    var omsId:String,
    var weight:Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * With 3 items, a phone reports Int.MAX_VALUE and a pad reports 3. With 1 item both report 1,
     * and an empty list reports 0.
     */
    override fun getItemCount(): Int {
        return if(isPad()){
            dataLists.size
        }else{
            if(dataLists.size > 0){
                if(dataLists.size == 1) 1 else Int.MAX_VALUE
            }else{
                0
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Position 7 with 3 items gives 7 % 3 = 1, so the looped list repeats items in order.
        val realPosition = position % dataLists.size
        val bean = dataLists.getOrNull(realPosition) ?: return
        if(isPadLandScape()){
            //平板横屏适配
            val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // In pad landscape the first position gets a 16dp start margin, and the last gets a
            // 16dp end margin where the others get 4dp.
            lp.marginStart =  if(holder.layoutPosition == 0) DisplayUtil.dip2px(16f) else 0
            lp.marginEnd = if(holder.layoutPosition == itemCount - 1) DisplayUtil.dip2px(16f) else DisplayUtil.dip2px(4f)
            
        }
        // The exposure report uses realPosition, so repeated copies in the loop report the same
        // index as the original item.
        exposeDataReportForRecommend(bean,holder.itemView,realPosition,tabName,title,moduelCode,omsId=omsId,weight=weight)
        (holder as HomePagingRecomendLargeCardHolder).let { homePagingRecomendLargeCardHolder ->
            homePagingRecomendLargeCardHolder.itemConfig = mItemConfig
            homePagingRecomendLargeCardHolder.bindData(bean,realPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.pf_home_item_homepage_large_card_layout, parent, false)
        if (isPad(parent.context)) {

            // On pads, several items get a fixed banner width while a single item fills the
            // parent. Both pad cases add an 18dp bottom padding.
            if (dataLists.size > 1) {
                //banner多个item
                val itemWidth = parent.context.resources.getDimension( R.dimen.pf_home_banner_item_pad_width).toInt()
                view.layoutParams = RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.MATCH_PARENT)
            } else {
                view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
            }
            view.setPadding(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                DisplayUtil.dip2px(18f)
            )
        } else {
            //非平板
            view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
        }
        return HomePagingRecomendLargeCardHolder(view, title,tabName,moduelCode,weight=weight)
    }

    fun getRealCount(): Int = dataLists.size
}
