package com.heytap.nearx.uikit

/**
 * The kit's global theme state. The app runs the kit's first theme; the dialog controllers read
 * [isTheme2] to pick the second theme's sizes instead.
 */
object NearManager {
    @JvmStatic
    var isTheme2 = false
}
