package com.heytap.nearx.uikit.utils

import android.content.Context

object NearThemeUtil {
    /** The colour that [attr] holds in the context's theme, or [defaultColor] when the theme has none. */
    @JvmStatic
    fun getAttrColor(context: Context, attr: Int, defaultColor: Int): Int {
        val a = context.obtainStyledAttributes(intArrayOf(attr))
        val color = a.getColor(0, defaultColor)
        a.recycle()
        return color
    }
}
