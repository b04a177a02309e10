/*
 * Converts dp or sp to pixels, rounding half up: 10 dp at density 2.75 is 27.5, plus 0.5 is 28.0,
 * truncated to 28.
 */
package com.heytap.store.platform.tools

object SizeUtils {
    @JvmStatic
    fun dp2px(dp: Int): Int = dp2px(dp.toFloat())

    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * ContextGetterUtils.getApp().resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun sp2px(sp: Float): Int = (sp * ContextGetterUtils.getApp().resources.displayMetrics.scaledDensity + 0.5f).toInt()
}
