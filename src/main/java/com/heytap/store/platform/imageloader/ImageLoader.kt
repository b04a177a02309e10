package com.heytap.store.platform.imageloader

import android.content.Context
import com.bumptech.glide.Glide

/**
 * The shop's image loader, on Glide.
 */
object ImageLoader {
    private var context: Context? = null

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
        Glide.get(context)
    }
}
