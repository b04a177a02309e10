/*
 * Converts between dp and pixels at the screen density, rounding by adding 0.5 before truncating.
 * For example, 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28 px.
 */
package com.platform.usercenter.mctools.ui

import android.content.Context

object McDisplayUtil {
    /** dp to whole pixels at the screen's density. */
    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int = dip2px(context, dp.toFloat())

    @JvmStatic
    fun px2dip(context: Context, px: Int): Int = (px / context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
