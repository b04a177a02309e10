package com.heytap.nearx.uikit.utils

import android.content.Context

object NearDisplayUtil {
    const val WINDOW_SMALL = 1
    const val WINDOW_MEDIUM = 2
    const val WINDOW_LARGE = 3

    /** The window's width class: [WINDOW_SMALL] below 600dp, [WINDOW_MEDIUM] below 840dp, else [WINDOW_LARGE]. */
    @JvmStatic
    fun getWindowType(context: Context): Int {
        val width = context.resources.configuration.screenWidthDp
        return when {
            width < 600 -> WINDOW_SMALL
            width < 840 -> WINDOW_MEDIUM
            else -> WINDOW_LARGE
        }
    }
}
