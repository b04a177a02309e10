/*
 * Binds navigation entries into item holders and forces every item view to the size held in
 * itemSize, both when the view is inflated and each time it is bound. The owning holder sets
 * headerInfo and itemSize before it replaces the data, so convert passes the header to each item
 * and reapplies the size.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.graphics.Point
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import com.heytap.store.base.widget.recyclerview.BaseRVAdapter
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.data.HomeItemHeaderInfo
import com.oneplus.member.R

class HomePagingNavigationPadAdapter(
    @LayoutRes layoutResId: Int,
    list: List<HomeItemDetail>?
) : BaseRVAdapter<HomeItemDetail, HomePagingNavigationPadItemHolder>(layoutResId, list) {

    var headerInfo: HomeItemHeaderInfo? = null

    var itemSize: Point? = null

    override fun convert(holder: HomePagingNavigationPadItemHolder, data: HomeItemDetail) {
        holder.headerInfo = headerInfo
        holder.bindData(data)
        //适配图片大小
        holder.itemView.layoutParams.width = itemSize?.x ?: 0
        holder.itemView.layoutParams.height = itemSize?.y ?: 0
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): HomePagingNavigationPadItemHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.pf_home_store_paging_navigation_item, parent, false)
        itemView.layoutParams.width = itemSize?.x ?: 0
        itemView.layoutParams.height = itemSize?.y ?: 0
        return HomePagingNavigationPadItemHolder(itemView)
    }
}
