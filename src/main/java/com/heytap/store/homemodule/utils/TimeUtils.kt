package com.heytap.store.homemodule.utils

import java.util.Locale

/** The home bubble's countdown text. */
object TimeUtils {
    /**
     * "HH:mm:ss" of [seconds] within the day (the whole days are shown apart), e.g. 90061 -> "01:01:01";
     * "" when negative.
     */
    @JvmStatic
    fun getHHmmssTime(seconds: Int): String {
        if (seconds < 0) return ""
        val inDay = seconds % (24 * 60 * 60)
        return String.format(Locale.US, "%02d:%02d:%02d", inDay / 3600, inDay / 60 % 60, inDay % 60)
    }
}
