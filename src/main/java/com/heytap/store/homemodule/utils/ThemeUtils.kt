package com.heytap.store.homemodule.utils

import android.graphics.Color
import com.heytap.store.homemodule.data.ThemeInfo

/** The home's recommend theme, and colours as the server writes them ("#RRGGBB", "#AARRGGBB"). */
object ThemeUtils {
    private var indexTheme: ThemeInfo? = null

    fun saveIndexTheme(theme: ThemeInfo) {
        indexTheme = theme
    }

    fun getThemeInfo(): ThemeInfo? = indexTheme

    /** The colour, or [default] for an empty or malformed one. */
    @JvmStatic
    @JvmOverloads
    fun parseColorSafely(color: String?, default: Int = Color.TRANSPARENT): Int =
        if (color.isNullOrBlank()) default else runCatching { Color.parseColor(color.trim()) }.getOrDefault(default)
}
