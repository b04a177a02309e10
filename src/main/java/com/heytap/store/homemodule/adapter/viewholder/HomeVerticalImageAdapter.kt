/*
 * Lays out each HomeItemDetail as a full-width row of an inner image holder. Before binding, it
 * copies the owner's title, module id and position into that holder. title and id must be set
 * before replaceData so that every row receives them.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.view.ViewGroup
import com.heytap.store.base.widget.recyclerview.BaseRVAdapter
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.utils.inflateItemView
import com.oneplus.member.R

internal class HomeVerticalImageAdapter(private val tabName: String, private val omsId: String, private val weight: Int) :
        BaseRVAdapter<HomeItemDetail, HomeVerticalImageInnerViewHolder>(null) {
    var title: String = ""

    var id: String = ""

    override fun convert(holder: HomeVerticalImageInnerViewHolder, data: HomeItemDetail) {
        holder.itemView.let {
            it.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // The first row sits flush with no top margin. Each later row gets the
                // vertical-image padding dimension as its top gap.
                topMargin = if (holder.adapterPosition == 0) {
                    0
                } else {
                    mContext.resources.getDimensionPixelSize(R.dimen.pf_home_base_item_vertical_img_padding)
                }
            }
        }
        // indexOf returns the first equal element, so equal items share that index. It returns -1
        // if the item is absent, because the 0 fallback only covers a null list.
        holder.pos = mData?.indexOf(data) ?: 0
        holder.title = title
        holder.moduleId = id
        holder.bindData(data)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): HomeVerticalImageInnerViewHolder {
        return HomeVerticalImageInnerViewHolder(inflateItemView(R.layout.pf_home_vertical_image_layout, parent), tabName, omsId, weight)
    }
}
