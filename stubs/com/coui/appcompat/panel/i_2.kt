// Stands in for the maker's COUI widget helper: the COUI panel tool (its class and member names are
// obfuscated in the callers) that tells how tall a panel may grow.
package com.coui.appcompat.panel

import android.content.Context
import android.content.res.Configuration

object i_2 {
    /** The most height, in pixels, a panel may take: the screen of [configuration] (or the context's) less the status bar. */
    @JvmStatic
    fun g(context: Context, configuration: Configuration?): Int {
        val res = context.resources
        val config = configuration ?: res.configuration
        val screen = (config.screenHeightDp * res.displayMetrics.density).toInt()
        val statusBarId = res.getIdentifier("status_bar_height", "dimen", "android")
        return screen - if (statusBarId != 0) res.getDimensionPixelSize(statusBarId) else 0
    }
}
