package com.heytap.store.base.widget.font

import android.content.Context
import android.graphics.Typeface

object OppoFontUtils {
    /** The typeface of [font], or the default one when it cannot be made. */
    @JvmStatic
    fun getFont(context: Context, font: OppoFont): Typeface = runCatching {
        Typeface.create(Typeface.create(font.family, Typeface.NORMAL), font.weight, false)
    }.getOrDefault(Typeface.DEFAULT)
}
