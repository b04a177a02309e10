/*
 * Reuses the grid content adapter with a fixed view type of 4 for every position. Before each
 * bind, it gives the item a standard card background and a fixed width taken from the pad grid
 * item dimension resource.
 */
package com.heytap.store.business.component.adapter

import com.heytap.store.business.component.adapter.viewholder.BaseProductGridViewHolder
import com.oneplus.member.R

/*
 * 平板对应的宫格adapter
 */
class OStoreProductContentListPadAdapter : OStoreProductGridContentListAdapter() {

    override fun configWidthBeforeBind(
        holder: BaseProductGridViewHolder,
    ) {
        holder.itemView.setBackgroundResource(R.drawable.pf_heytap_business_widget_card_standard_bg)
        val resources = holder.itemView.context.resources
        // The width is set directly on the existing layout params, which overrides the width given
        // in the inflated layout.
        holder.itemView.layoutParams.width = resources.getDimensionPixelSize(
            R.dimen.pf_heytap_business_widget_grid_item_pad_width
        )
    }

    override fun getItemViewType(position: Int): Int {
        return 4
    }
}
