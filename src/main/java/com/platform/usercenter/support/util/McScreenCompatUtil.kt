package com.platform.usercenter.support.util

import android.content.Context

/** Screen classes: a large screen is at least 600dp wide (a pad, an unfolded phone). */
object McScreenCompatUtil {
    @JvmStatic
    fun isLargeScreen(context: Context): Boolean = context.resources.configuration.screenWidthDp >= 600
}
