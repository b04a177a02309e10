/*
 * Feeds a RecyclerView with the item cells of one navigation page. replaceData sets the items and
 * the layout type, onCreateViewHolder inflates one of two layouts by that type and sizes the root
 * from itemSize, and onBindViewHolder binds each item. Clicks are traced back to their holder
 * through the constructor's recyclerView, turned into a position across all pages using mData, and
 * reported through onItemClickListener. The type must be set through replaceData before cells are
 * created, because the layout is chosen only at creation time.
 */
package com.heytap.store.business.component.adapter.paging

import android.graphics.Point
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.heytap.store.base.core.util.DeviceInfoUtil
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.widget.view.LoadImageView
import com.heytap.store.business.component.adapter.viewholder.PagingNavigationItemHolder
import com.heytap.store.business.component.entity.OStoreHeaderInfo
import com.heytap.store.business.component.entity.OStoreItemDetail
import com.heytap.store.business.component.entity.OStorePagingNavigationData
import com.heytap.store.business.component.view.OStorePagingNavigation
import com.oneplus.member.R

import java.util.ArrayList

class InnerLayoutUpAdapter(private val recyclerView: RecyclerView) : RecyclerView.Adapter<PagingNavigationItemHolder>() {
    /**
     * Upper bound on shown items; with the default 0, getItemCount returns 0 until it is set.
     */
    var maxCount = 0
    var headerInfo: OStoreHeaderInfo? = null
    var mData: OStorePagingNavigationData? = null

    var onItemClickListener: ((Int, Int) -> Unit)? = null

    /**
     * 图片是否白名反转
     */
    var picInverse = false
    /**
     * Width and height applied to each cell root at creation and again at bind; when null, both
     * become 0.
     */
    var itemSize: Point? = null

    /**
     * 模块code
     */
    var moduleCode: String = ""

    /**
     * 位置标题
     */
    var statisticTitle: String = ""

    private val dataList = ArrayList<OStoreItemDetail>()
    /**
     * Read by onCreateViewHolder: only TYPE_PIC_UP selects the first layout, and every other
     * value, null included, selects the no_white one.
     */
    private var type: OStorePagingNavigation? = OStorePagingNavigation.TYPE_PIC_UP_NOT_WHITE_BACK

    fun replaceData(data: Collection<OStoreItemDetail>, type: OStorePagingNavigation) {
        this.type = type
        // The identity check stops a call that passes dataList itself from clearing the list
        // before copying it, which would leave it empty.
        if (data !== dataList) {
            dataList.clear()
            dataList.addAll(data)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: PagingNavigationItemHolder, position: Int) {
        // Marked non-recyclable, so this holder is not reused for another position after it leaves
        // the screen.
        holder.setIsRecyclable(false)
        holder.itemView.findViewById<LoadImageView>(R.id.store_navigation_item_image).setForceDarkAllowed(picInverse)
        holder.headerInfo = headerInfo
        val itemData = dataList[position]
        holder.bindData(itemData)
        holder.itemView.layoutParams.width = itemSize?.x ?: 0
        holder.itemView.layoutParams.height = itemSize?.y ?: 0

        // For one specific model and store brand pair only, the title shrinks to 10dp text with
        // 2dp side margins, and the margins apply only when the title sits in a ConstraintLayout.
        if ("PDPM00" == DeviceInfoUtil.getModel() && "OPPO" == DeviceInfoUtil.getStoreBrand()) {
            val tvTitle = holder.itemView.findViewById<TextView>(R.id.store_navigation_item_title)
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            val layoutParams = tvTitle.layoutParams
            if (layoutParams is ConstraintLayout.LayoutParams) {
                layoutParams.setMargins(DisplayUtil.dip2px(2f), 0, DisplayUtil.dip2px(2f), 0)
            }
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagingNavigationItemHolder {
        val binding = if (type == OStorePagingNavigation.TYPE_PIC_UP) {
            DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), R.layout.pf_heytap_business_widget_layout_item_up_icon, parent, false)
        } else {
            DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), R.layout.pf_heytap_business_widget_layout_item_up_icon_no_white, parent, false)
        }
        parent.clipChildren = false
        binding.root.layoutParams.width = itemSize?.x ?: 0
        binding.root.layoutParams.height = itemSize?.y ?: 0
        binding.root.setOnClickListener { v ->
            val viewHolder = recyclerView.getChildViewHolder(v)
            if (viewHolder is PagingNavigationItemHolder) {
                val position = viewHolder.adapterPosition
                var pagePosition = -1
                if (mData != null) {
                    // Converts the in-page index to a position across all pages: col 4, row 2,
                    // currPage 1 and position 3 give 4*2*1+3 = 11. If any of those fields is null
                    // the product is 0 and the result is position, while a null mData leaves -1.
                    pagePosition = (mData?.col ?: 0) * (mData?.row ?: 0) * (mData?.currPage ?: 0) + position
                }
                viewHolder.hideBubbleIfNeeded()
                this@InnerLayoutUpAdapter.onItemClickListener?.invoke(viewHolder.adapterPosition,pagePosition)
            }
        }
        return PagingNavigationItemHolder(binding.root)
    }

    override fun getItemCount(): Int {
        // With maxCount 8, a list of 10 items shows 8 and a list of 5 shows 5.
        return maxCount.coerceAtMost(dataList.size)
    }
}
