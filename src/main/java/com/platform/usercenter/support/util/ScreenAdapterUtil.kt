package com.platform.usercenter.support.util

import android.content.Context
import com.platform.usercenter.mctools.ui.McDisplayUtil

object ScreenAdapterUtil {
    /**
     * The side margin of a page's content: 16dp on a phone; on a wide screen (600dp and up) the
     * content keeps a phone-like width in the middle, or 24dp when [center] is false.
     */
    @JvmStatic
    fun getScreenEdgeDistance(context: Context?, center: Boolean): Int {
        context ?: return 0
        val widthDp = context.resources.configuration.screenWidthDp
        return when {
            widthDp < 600 -> McDisplayUtil.dp2px(context, 16)
            center -> McDisplayUtil.dp2px(context, (widthDp - 568) / 2)
            else -> McDisplayUtil.dp2px(context, 24)
        }
    }

    /** Whether the window is at least 8 grid columns wide (600dp and up). */
    @JvmStatic
    fun isGridLeast8(context: Context): Boolean = context.resources.configuration.screenWidthDp >= 600
}
