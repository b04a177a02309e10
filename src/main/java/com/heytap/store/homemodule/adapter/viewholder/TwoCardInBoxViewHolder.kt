package com.heytap.store.homemodule.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.platform.imageloader.ImageLoader
import com.oneplus.member.R

/**
 * A cell of the in-box grid (module 814): picture and title of an item.
 */
class TwoCardInBoxViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val image: ImageView = view.findViewById(R.id.in_box_image)
    private val title: TextView = view.findViewById(R.id.in_box_title)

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
            value ?: return
            title.text = value.title
            ImageLoader.load(value.pic).into(image)
        }
}
