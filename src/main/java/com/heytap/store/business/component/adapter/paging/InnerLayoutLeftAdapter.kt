/*
 * Shows a flat list of item details as fixed-size left-icon cells in a paged navigation grid.
 * replaceData fills the list, onCreateViewHolder inflates each cell and wires its click, and
 * onBindViewHolder applies the data for each item. itemSize must be set before views are created
 * or bound, because a null value gives a 0×0 cell. A click reports both the position on this page
 * and an index across all pages, worked out from mData.
 */
package com.heytap.store.business.component.adapter.paging

import android.annotation.SuppressLint
import android.graphics.Point
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.widget.view.LoadImageView
import com.heytap.store.business.component.adapter.viewholder.PagingNavigationItemHolder
import com.heytap.store.business.component.databinding.PfHeytapBusinessWidgetLayoutItemLeftIconBinding
import com.heytap.store.business.component.entity.OStoreHeaderInfo
import com.heytap.store.business.component.entity.OStoreItemDetail
import com.heytap.store.business.component.entity.OStorePagingNavigationData
import com.heytap.store.business.component.utils.addOutlineProvider
import com.heytap.store.business.component.view.OStorePagingNavigation
import com.heytap.store.platform.tools.SizeUtils
import com.oneplus.member.R

class InnerLayoutLeftAdapter(private val recyclerView: RecyclerView) : RecyclerView.Adapter<PagingNavigationItemHolder>(){
    var picInverse = false
    var moduleCode: String = ""
    var maxCount: Int = 0
    var mData: OStorePagingNavigationData? = null
    var statisticTitle: String = ""
    private val dataList: MutableList<OStoreItemDetail> = mutableListOf()
    var onItemClickListener: ((position: Int, datePosition: Int) -> Unit)? = null
    var headerInfo: OStoreHeaderInfo? = null
    var itemSize: Point? = null

    @SuppressLint("NotifyDataSetChanged")
    fun replaceData(data: Collection<OStoreItemDetail>) {
        // Skips the copy when passed its own list, since clearing first would also empty the
        // source.
        if (data !== dataList) {
            dataList.clear()
            dataList.addAll(data)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: PagingNavigationItemHolder, position: Int) {
        holder.itemView.findViewById<LoadImageView>(R.id.store_navigation_item_image).setForceDarkAllowed(picInverse)
        // Sets colorTitle on the shared headerInfo object itself, so every holder given that
        // reference sees the blank value.
        headerInfo?.colorTitle = ""
        holder.headerInfo = headerInfo
        holder.bindData(dataList[position])
        holder.itemView.layoutParams.width = itemSize?.x ?: 0
        holder.itemView.layoutParams.height = itemSize?.y ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagingNavigationItemHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val viewDataBinding = DataBindingUtil.inflate<PfHeytapBusinessWidgetLayoutItemLeftIconBinding>(
            layoutInflater,
            R.layout.pf_heytap_business_widget_layout_item_left_icon, parent, false
        )
        val content = viewDataBinding.content
        content.addOutlineProvider(SizeUtils.dp2px(10f))
        // 动态设置子条目宽高
        viewDataBinding.root.layoutParams.width = itemSize?.x ?: 0
        viewDataBinding.root.layoutParams.height = itemSize?.y ?: 0
        viewDataBinding.root.setOnClickListener {
            // Finds the holder from the clicked view at click time, because the holder does not
            // exist yet when this listener is created.
            val holder = recyclerView.getChildViewHolder(it) as? PagingNavigationItemHolder
            holder?.apply {
                var adapterPosition = -1
                mData?.let {
                    // Each page holds col × row items. With col 4, row 2, currPage 1 and
                    // adapterPosition 3, this gives 8 + 3 = 11. Without mData the value stays -1.
                    adapterPosition = (it.col * it.row) * it.currPage + holder.adapterPosition
                }
                // 隐藏气泡
                hideBubbleIfNeeded()
                onItemClickListener?.invoke(holder.adapterPosition, adapterPosition)
            }
        }
        return PagingNavigationItemHolder(viewDataBinding.root).apply {
            lanternType = OStorePagingNavigation.TYPE_PIC_LEFT.type
        }
    }

    override fun getItemCount(): Int = dataList.size
}
