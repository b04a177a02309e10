/*
 * Shows one page of navigation items in a RecyclerView, limited to maxCount of the items given
 * through replaceData. Each bind passes the dark-mode flag and headerInfo to the holder before
 * giving it the item. A click reports the item's position on this page and its index across all
 * pages, worked out from mData.
 */
package com.heytap.store.business.component.adapter.paging

import android.graphics.Point
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.core.util.DeviceInfoUtil
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.widget.view.LoadImageView
import com.heytap.store.business.component.adapter.viewholder.PagingNavigationItemHolder
import com.heytap.store.business.component.databinding.PfHeytapBusinessWidgetLayoutItemUpDynamicLayoutBinding
import com.heytap.store.business.component.entity.OStoreHeaderInfo
import com.heytap.store.business.component.entity.OStoreItemDetail
import com.heytap.store.business.component.entity.OStorePagingNavigationData
import com.heytap.store.business.component.view.OStorePagingNavigation
import com.oneplus.member.R

class InnerLayoutUpDynamicAdapter(
    private val recyclerView: RecyclerView
) : RecyclerView.Adapter<PagingNavigationItemHolder>() {

    private val dataList = ArrayList<OStoreItemDetail>()
    var itemSize: Point? = null
    private var type: OStorePagingNavigation =
        OStorePagingNavigation.TYPE_PIC_UP_NOT_WHITE_BACK
    /**
     * Receives the page position and the global index. The index is -1 when mData is null.
     */
    var onItemClickListener: ((position: Int, clickIndex: Int) -> Unit)? = null
    var picInverse: Boolean = false
    var headerInfo: OStoreHeaderInfo? = null
    /**
     * Starts at 0, so getItemCount returns 0 until this is set.
     */
    var maxCount = 0
    var moduleCode: String = ""
    var statisticTitle: String = ""
    var mData: OStorePagingNavigationData? = null

    override fun onBindViewHolder(holder: PagingNavigationItemHolder, position: Int) {
        // Holders are marked not recyclable, so RecyclerView does not reuse them for other
        // positions.
        holder.isRecyclable = false
        val imageView = holder.itemView.findViewById<LoadImageView>(R.id.store_navigation_item_image)
        // picInverse is read only at bind time, so changing it takes effect after a rebind.
        imageView.setForceDarkAllowed(picInverse)
        holder.setHeaderInfo(headerInfo)
        holder.bindData(dataList[position])
        // Only for the one phone model and brand checked here, the title shrinks to 10dp text. Its
        // 2dp side margins apply only when it sits in a ConstraintLayout.
        if (DeviceInfoUtil.getPhoneModel() == "PDPM00" && DeviceInfoUtil.getStoreBrand() == "OPPO") {
            val textView = holder.itemView.findViewById<TextView>(R.id.store_navigation_item_title)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            val layoutParams = textView.layoutParams
            if (layoutParams is ConstraintLayout.LayoutParams) {
                layoutParams.setMargins(DisplayUtil.dip2px(2f), 0, DisplayUtil.dip2px(2f), 0)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagingNavigationItemHolder {
        val viewDataBinding =
            DataBindingUtil.inflate<PfHeytapBusinessWidgetLayoutItemUpDynamicLayoutBinding>(
                LayoutInflater.from(parent.context),
                R.layout.pf_heytap_business_widget_layout_item_up_dynamic_layout,
                parent,
                false
            )

        // Lets item content draw past the parent's bounds.
        parent.clipChildren = false
        // The holder is looked up through the constructor's recyclerView, so this adapter must be
        // attached to that same view.
        viewDataBinding.root.setOnClickListener { view ->
            val holder = recyclerView.getChildViewHolder(view)
            if (holder is PagingNavigationItemHolder) {
                val clickIndex =
                    mData?.let {
                        // Turns the page position into a global index. With col 4, row 2, currPage
                        // 1 and position 3, the index is 4*2*1+3 = 11.
                        it.col * it.row * it.currPage + holder.adapterPosition
                    } ?: -1
                holder.hideBubbleIfNeeded()
                onItemClickListener?.invoke(holder.adapterPosition, clickIndex)
            }
        }

        return PagingNavigationItemHolder(viewDataBinding.root)
    }

    override fun getItemCount(): Int {
        // Caps the count at maxCount: 12 items with maxCount 8 shows 8.
        return minOf(maxCount, dataList.size)
    }

    fun replaceData(data: Collection<OStoreItemDetail>, type: OStorePagingNavigation) {
        this.type = type
        // Skips the copy when given its own list, because clearing first would otherwise empty the
        // data before it is re-added.
        if (data !== dataList) {
            dataList.clear()
            dataList.addAll(data)
        }
        notifyDataSetChanged()
    }
}
