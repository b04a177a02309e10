package com.platform.usercenter.support.glide

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** The member pages' image loading, through Glide. */
class GlideManager private constructor() {
    fun loadView(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    /** Loads the image cropped to the view ([centerCrop]) with rounded corners of [radius] px. */
    fun setCircularImage(imageView: ImageView, url: String?, centerCrop: Boolean, radius: Int) {
        val request = Glide.with(imageView.context).load(url)
        (if (centerCrop) request.transform(CenterCrop(), RoundedCorners(radius)) else request.transform(RoundedCorners(radius)))
            .into(imageView)
    }

    companion object {
        private val INSTANCE = GlideManager()

        @JvmStatic
        fun getInstance(): GlideManager = INSTANCE
    }
}
