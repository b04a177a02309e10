package com.heytap.nearx.uikit.internal.widget.rebound.ui

import android.content.res.Resources
import android.util.TypedValue

object Util {
    /** [dp] in whole pixels of the given resources' display. */
    @JvmStatic
    fun dpToPx(dp: Float, res: Resources): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.displayMetrics).toInt()
}
