package com.heytap.store.platform.imageloader

import android.content.Context
import com.bumptech.glide.Glide

/** The shop's image loader (Glide). Minimal for the start: set up with a context; the shop foundation owns the rest. */
object ImageLoader {
    @JvmStatic
    fun init(context: Context) {
        Glide.get(context.applicationContext)
    }
}
