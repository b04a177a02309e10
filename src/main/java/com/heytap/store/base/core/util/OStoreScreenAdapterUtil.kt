package com.heytap.store.base.core.util

import android.content.Context

/** The window's size class by its width: 840 (expanded), 600 (medium) or 0 (a phone's). */
object OStoreScreenAdapterUtil {
    @JvmStatic
    fun getScreenType(context: Context): Int {
        val widthDp = context.resources.configuration.screenWidthDp
        return when {
            widthDp >= 840 -> 840
            widthDp >= 600 -> 600
            else -> 0
        }
    }
}
