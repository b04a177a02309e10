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

    /** The side margin in dp, as [getScreenEdgeDistance] gives it in px. */
    @JvmStatic
    fun getScreenEdgeDistanceByDp(context: Context, center: Boolean): Int =
        McDisplayUtil.px2dip(context, getScreenEdgeDistance(context, center))

    /** The layout grid's columns: 4 on a phone, 8 from 600dp, 12 from 840dp. */
    @JvmStatic
    fun getGridColumns(context: Context): Int = context.resources.configuration.screenWidthDp.let {
        if (it >= 840) 12 else if (it >= 600) 8 else 4
    }

    /** The gap between grid columns, in dp. */
    @JvmStatic
    fun getGridSpace(columns: Int): Int = if (columns >= 8) 24 else 16

    /** One grid column's width in dp, on the app's window. */
    @JvmStatic
    fun getGridWidth(): Int {
        val context = com.platform.usercenter.mctools.McBaseApp.getContext()
        val columns = getGridColumns(context)
        val content = context.resources.configuration.screenWidthDp - 2 * getScreenEdgeDistanceByDp(context, false)
        return (content - (columns - 1) * getGridSpace(columns)) / columns
    }

    /** Whether the window is at least 8 grid columns wide (600dp and up). */
    @JvmStatic
    fun isGridLeast8(context: Context): Boolean = context.resources.configuration.screenWidthDp >= 600

    /** Whether the window is at least 12 grid columns wide (840dp and up). */
    @JvmStatic
    fun isGridLeast12(context: Context): Boolean = getGridColumns(context) >= 12

    /** Whether the window has at least 4 grid columns (always: a phone has 4). */
    @JvmStatic
    fun isGridLeast4(context: Context): Boolean = getGridColumns(context) >= 4
}
