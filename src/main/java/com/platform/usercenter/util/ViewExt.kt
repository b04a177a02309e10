package com.platform.usercenter.util

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners

object ViewExt {
    /** A solid [color] background with [radius] px corners. */
    @JvmStatic
    fun setBackground(view: View, color: Int, radius: Int) {
        view.background = GradientDrawable().apply {
            setColor(color)
            cornerRadius = radius.toFloat()
        }
    }

    /** Loads [url] into [view], rounding the corners that are set by [radius] px. */
    @JvmStatic
    fun loadRoundView(
        context: Context, url: String?, view: ImageView, radius: Int,
        topLeft: Boolean, topRight: Boolean, bottomLeft: Boolean, bottomRight: Boolean,
    ) {
        fun r(on: Boolean) = if (on) radius.toFloat() else 0f
        Glide.with(context).load(url)
            .transform(GranularRoundedCorners(r(topLeft), r(topRight), r(bottomRight), r(bottomLeft)))
            .into(view)
    }
}
