/*
 * Binds one item of the media row by calling the base bind and then loading the item's picture
 * into the holder's single image view; it keeps no other state.
 */
package com.heytap.store.homemodule.adapter

import android.view.View
import android.widget.ImageView
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.platform.imageloader.ImageLoader
import com.oneplus.member.R

/**
 * A picture of the scrolling media row (module 823).
 */
class ImageViewHolder(view: View) : BaseRViewHolder<HomeItemDetail>(view) {

    private val image: ImageView = view.findViewById(R.id.multi_scroll_image)

    override fun bindData(data: HomeItemDetail) {
        super.bindData(data)
        ImageLoader.load(data.pic).into(image)
    }
}
