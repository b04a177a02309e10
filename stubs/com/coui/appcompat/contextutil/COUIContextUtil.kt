// Stands in for the maker's COUI widget helper: the COUI context tool that reads theme attributes.
package com.coui.appcompat.contextutil

import android.content.Context

object COUIContextUtil {
    /** The dimension [attr] holds in the context's theme, in whole pixels; 0 when the theme has none. */
    @JvmStatic
    fun getAttrDimens(context: Context, attr: Int): Int {
        val a = context.obtainStyledAttributes(intArrayOf(attr))
        val size = a.getDimensionPixelSize(0, 0)
        a.recycle()
        return size
    }
}
