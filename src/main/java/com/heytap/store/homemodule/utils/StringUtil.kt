/*
 * Converts a comma-separated color string into an array of ARGB ints, falling back to defaults on
 * empty or unparsable input.
 */
package com.heytap.store.homemodule.utils

import android.graphics.Color
import android.text.TextUtils

import com.heytap.store.apm.util.reportExceptionEvent

fun getColors(colorString: String?, defaultColors: IntArray = intArrayOf(0)): IntArray? {
    if (colorString.isNullOrEmpty()) {
        return defaultColors
    }
    val colorArray = colorString.split(",".toRegex())
        .toTypedArray()
    val tempColors: MutableList<Int> = ArrayList()
    for (i in 0 until colorArray.size) {
        if (!TextUtils.isEmpty(colorArray[i])) {
            try {
                // Pieces not starting with '#' are skipped silently, but a '#' piece that
                // parseColor rejects aborts the whole parse and returns defaultColors.
                if (colorArray[i][0] == '#') {
                    tempColors.add(Color.parseColor(colorArray[i]))
                }
            } catch (e: Exception) {
                reportExceptionEvent(e)
                return defaultColors
            }
        }
    }
    // When no piece was kept, the result is a single 0 rather than defaultColors; "#FF0000,red"
    // gives [0xFFFF0000], while "red" gives [0].
    if (tempColors.isEmpty()) {
        return intArrayOf(0)
    }
    return tempColors.toIntArray()
}
