package com.heytap.store.homemodule.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.widget.MultiBlockCardView
import com.oneplus.member.R

/**
 * A card of the mixed block shown two in a row (module 836).
 */
class MultiTypeTwoCardViewHolder(private val cardView: MultiBlockCardView) : RecyclerView.ViewHolder(cardView) {

    /** The time of the request that brought the data, copied from the adapter when the holder is made. */
    var requestElapsedRealtime: Long = -1L

    var onclickListener: View.OnClickListener? = null
        set(value) {
            field = value
            itemView.setOnClickListener(value)
        }

    var content: HomeItemDetail? = null
        set(value) {
            field = value
            // The adapter's click listener finds the item through this tag.
            itemView.setTag(R.id.pf_home_item_pos_key, bindingAdapterPosition)
            value?.let { cardView.setContent(it) }
        }
}
