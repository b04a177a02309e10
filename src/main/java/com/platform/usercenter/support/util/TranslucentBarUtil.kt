package com.platform.usercenter.support.util

import android.content.Context

object TranslucentBarUtil {
    /** The system status bar's height in pixels, 0 when unknown. */
    @JvmStatic
    fun getStatusBarStandardHeight(context: Context?): Int {
        val res = context?.resources ?: return 0
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
