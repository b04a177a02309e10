/*
 * Shows navigation items in a large-screen layout and reports clicks with both a page-local
 * position and an absolute one. replaceData copies the given items into dataList and refreshes
 * every row. Each bind sets force-dark on the image from picInverse, passes headerInfo to the
 * holder and then binds the item. A click works out the absolute index from the page size and
 * current page in mData, or reports -1 when mData is null.
 */
package com.heytap.store.business.component.adapter.paging

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.widget.view.LoadImageView
import com.heytap.store.business.component.adapter.viewholder.PagingNavigationItemHolder
import com.heytap.store.business.component.databinding.PfHeytapBusinessWidgetLayoutItemUpIconLargeScreenBinding
import com.heytap.store.business.component.entity.OStoreHeaderInfo
import com.heytap.store.business.component.entity.OStoreItemDetail
import com.heytap.store.business.component.entity.OStorePagingNavigationData
import com.oneplus.member.R

class InnerLayoutTypePicUpLargeScreenAdapter(
    private val recyclerView: RecyclerView
) : RecyclerView.Adapter<PagingNavigationItemHolder>() {

    var headerInfo: OStoreHeaderInfo? = null
    private val dataList = ArrayList<OStoreItemDetail>()
    /**
     * The first argument is the adapter position on this page, the second is the index computed
     * from mData.
     */
    var onItemClickListener: ((Int/*PositionInBasePage*/, Int/*PositionInAllData*/) -> Unit?)? = null
    var picInverse = false //图片是否需要被反色
    var moduleCode: String = ""
    var statisticTitle: String = ""

    /**
     * Supplies col, row and currPage for the absolute click index; it is read at click time, so
     * later changes affect the next click.
     */
    var mData: OStorePagingNavigationData? = null
    var maxCount: Int = 0

    /**
     * 外部设置数据源
     */
    fun replaceData(data: Collection<OStoreItemDetail>) {
        // When given dataList itself, the clear-then-add would wipe the items, so only the refresh
        // runs.
        if (data !== dataList) { // 传入的集合数据指向非自己
            dataList.clear()
            dataList.addAll(data)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: PagingNavigationItemHolder, position: Int) {
        //根据picInverse控制图片是否反色
        holder.itemView.findViewById<LoadImageView>(R.id.store_navigation_item_image)
            .forceDarkAllowed = picInverse
        // 复用外的因素
        holder.setHeaderInfo(headerInfo)
        holder.bindData(dataList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagingNavigationItemHolder {
        val binding: PfHeytapBusinessWidgetLayoutItemUpIconLargeScreenBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.pf_heytap_business_widget_layout_item_up_icon_large_screen,
            parent,
            false
        )
        binding.root.setOnClickListener { view ->
            val viewHolder = recyclerView.getChildViewHolder(view)
            // Other holder types are ignored, so no callback fires for them.
            if (viewHolder is PagingNavigationItemHolder) {
                // 1页直接看position 超过1页 aP看到是本页
                val allDataPosition = if (mData == null) {
                    -1
                } else {
                    // With 4 columns, 2 rows, currPage 1 and adapter position 3, the index is 4 *
                    // 2 * 1 + 3 = 11.
                    mData!!.col * mData!!.row * mData!!.currPage + viewHolder.adapterPosition
                }
                // The bubble is hidden before the listener runs.
                viewHolder.hideBubbleIfNeeded()
                onItemClickListener?.invoke(viewHolder.adapterPosition, allDataPosition)
            }
        }
        return PagingNavigationItemHolder(binding.root)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

}
