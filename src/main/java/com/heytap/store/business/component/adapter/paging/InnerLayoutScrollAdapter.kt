/*
 * Shows a list of navigation items as fixed-size cells, and sizes each cell when its view is
 * created: about 84dp wide on a pad, or the screen width less 10dp a side split into firstMaxColum
 * columns otherwise. replaceData copies the caller's items into the private dataList, sets
 * isNeedFixParentWidth from the item count and refreshes every row. onCreateViewHolder reads that
 * flag, so only views created after replaceData get the matching root width. A click looks up the
 * holder through recyclerView and ignores placeholder items. For real items it passes the
 * page-local position and the item's localNetPosition to onItemClickListener.
 */
package com.heytap.store.business.component.adapter.paging

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.core.util.DeviceInfoUtil
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.widget.view.LoadImageView
import com.heytap.store.business.component.adapter.viewholder.PagingNavigationItemHolder
import com.heytap.store.business.component.databinding.PfHeytapBusinessWidgetLayoutItemUpIconNoWhiteBinding
import com.heytap.store.business.component.entity.OStoreHeaderInfo
import com.heytap.store.business.component.entity.OStoreItemDetail
import com.heytap.store.business.component.utils.isPad
import com.oneplus.member.R

class InnerLayoutScrollAdapter(
    private val firstMaxColum: Int,
    private val recyclerView: RecyclerView,
    private val maxLine: Int
) : RecyclerView.Adapter<PagingNavigationItemHolder>() {

    var headerInfo: OStoreHeaderInfo? = null
    private val dataList = ArrayList<OStoreItemDetail>()
    /**
     * The first argument is the adapter position within this page, the second is the item's index
     * in the full data set.
     */
    var onItemClickListener: ((Int/*PositionInBasePage*/, Int/*PositionInAllData*/) -> Unit?)? = null
    var picInverse = false //图片是否需要被反色
    var moduleCode: String = ""

    var statisticTitle: String = ""

    /**
     * Written by replaceData and read in onCreateViewHolder: true gives item roots WRAP_CONTENT
     * width, false gives MATCH_PARENT.
     */
    private var isNeedFixParentWidth = false

    /**
     * 外部设置数据源
     */
    fun replaceData(data: List<OStoreItemDetail>) {
        // Clearing the list before addAll would empty the source if it were dataList itself, so
        // the copy is skipped and only a refresh happens.
        if (data !== dataList) { // 传入的集合数据指向非自己
            dataList.clear()
            dataList.addAll(data)
            // With firstMaxColum 5, five or more items set the flag to true, and four items set it
            // to false.
            isNeedFixParentWidth = dataList.size >= firstMaxColum// 总数大于一排时能够展示满时 修补自己的占满宽度
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: PagingNavigationItemHolder, position: Int) {
        // The holder is kept out of the recycled pool, so a new view is inflated and sized instead
        // of reusing an old one.
        holder.setIsRecyclable(false) // 复用外的因素
        //根据picInverse控制图片是否反色
        holder.itemView.findViewById<LoadImageView>(R.id.store_navigation_item_image)
            .setForceDarkAllowed(picInverse)
        // 复用外的因素
        holder.headerInfo = headerInfo
        // headerInfo is assigned on every bind before bindData, so a holder always carries the
        // adapter's current value.
        holder.bindData(dataList[position])
        // 该机型缩小标题字号并收窄左右边距
        if (DeviceInfoUtil.getModel() == "PDPM00" && DeviceInfoUtil.getStoreBrand() == "OPPO") {
            // This branch runs only when both the device model and the store brand match the
            // literals, and it changes the title size and margins.
            val tvPfBusinessWidgetNavigationItemTitle = holder.itemView.findViewById<TextView>(R.id.store_navigation_item_title)
            tvPfBusinessWidgetNavigationItemTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            // The safe cast leaves the margins alone when the title is not inside a
            // ConstraintLayout.
            val params = tvPfBusinessWidgetNavigationItemTitle.layoutParams as? ConstraintLayout.LayoutParams
            params?.setMargins(DisplayUtil.dip2px(2f), 0, DisplayUtil.dip2px(2f), 0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagingNavigationItemHolder {
        val binding: PfHeytapBusinessWidgetLayoutItemUpIconNoWhiteBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.pf_heytap_business_widget_layout_item_up_icon_no_white,
            parent,
            false
        )
        // This turns off clipping on the parent each time a holder is created, so item content can
        // draw past the parent's bounds.
        parent.clipChildren = false
        if (isPad(parent.context)) {
            val itemWidth = DisplayUtil.dip2px(84F)
            val itemHeight = parent.context.resources.getDimensionPixelSize(R.dimen.pf_heytap_business_widget_navigation_item_height_up_icon)
            binding.root.layoutParams.width =
                LinearLayout.LayoutParams.WRAP_CONTENT // 可以看到item是有确定宽度的（不考虑复用），所以自身当然也应该有宽度，不然默认是占满的。
            binding.clLanternItemLayout.layoutParams.width = itemWidth
            binding.clLanternItemLayout.layoutParams.height = itemHeight
        } else {
            val pad = DisplayUtil.dip2px(10F)
            // For example, with a 1080px screen at density 3 the pad is 30px, and (1080 - 60) / 5
            // gives 204px per cell; integer division drops any remainder.
            val itemWidth = (DisplayUtil.getScreenWidth(parent.context) - 2 * pad) / firstMaxColum
            val itemHeight = parent.context.resources.getDimensionPixelSize(R.dimen.pf_heytap_business_widget_navigation_item_height_up_icon)
            if (isNeedFixParentWidth) {
                binding.root.layoutParams.width =
                    LinearLayout.LayoutParams.WRAP_CONTENT // 可以看到item是有确定宽度的（不考虑复用），所以自身当然也应该有宽度，不然默认是占满的。
            } else {
                binding.root.layoutParams.width =
                    LinearLayout.LayoutParams.MATCH_PARENT
            }
            binding.clLanternItemLayout.layoutParams.width = itemWidth
            binding.clLanternItemLayout.layoutParams.height = itemHeight
        }

        // The holder is found at click time, so adapterPosition reflects where the view sits now
        // rather than where it was created.
        binding.root.setOnClickListener { view ->
            val viewHolder = recyclerView.getChildViewHolder(view)
            if (viewHolder is PagingNavigationItemHolder) {
                // Placeholder entries have localRealData false, so they neither hide the bubble
                // nor call back.
                if (dataList[viewHolder.adapterPosition].localRealData) { // 如果是占位数据，不抛出回调
                    val allDataPosition = dataList[viewHolder.adapterPosition].localNetPosition
                    // The bubble is hidden before the listener runs, so it is already gone when
                    // the callback acts.
                    viewHolder.hideBubbleIfNeeded()
                    onItemClickListener?.invoke(viewHolder.adapterPosition, allDataPosition)
                }
            }
        }
        return PagingNavigationItemHolder(binding.root)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

}
