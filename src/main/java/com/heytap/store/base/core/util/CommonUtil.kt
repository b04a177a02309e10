package com.heytap.store.base.core.util

import android.view.MotionEvent
import kotlin.math.sqrt

/** Small calculations the shop's views share. */
object CommonUtil {
    /** The distance between a pinch's first two fingers (0 with fewer fingers). */
    @JvmStatic
    fun spacing(event: MotionEvent): Float {
        if (event.pointerCount < 2) return 0f
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return sqrt(x * x + y * y)
    }

    /** A live stream's viewer count: as it is below 10,000, else in tens of thousands ("1.2w"). */
    @JvmStatic
    fun formatLivePeople(count: Long): String =
        if (count < 10000) count.toString()
        else String.format(java.util.Locale.US, "%.1fw", count / 10000.0).replace(".0w", "w")
}
