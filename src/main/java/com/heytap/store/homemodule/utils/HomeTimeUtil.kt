package com.heytap.store.homemodule.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The live card's times: when a show starts, and the countdown to it. */
object HomeTimeUtil {
    /** "今天 20:00" for a show later today, "明天 20:00" tomorrow, else "12月24日 20:00". */
    @JvmStatic
    fun formatAppointmentDate(startTime: Long, nowTime: Long): String {
        val days = (localDay(startTime) - localDay(nowTime)).toInt()
        val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(startTime))
        return when (days) {
            0 -> "今天 $time"
            1 -> "明天 $time"
            else -> SimpleDateFormat("M月d日 HH:mm", Locale.getDefault()).format(Date(startTime))
        }
    }

    private fun localDay(millis: Long): Long = (millis + TimeZone.getDefault().getOffset(millis)) / 86_400_000L

    /** Hours, minutes and seconds from [nowTime] to [startTime], two digits each ("00" when past). */
    @JvmStatic
    fun formatDateWhenCountDown(startTime: Long, nowTime: Long): Triple<String, String, String> {
        val seconds = ((startTime - nowTime) / 1000).coerceAtLeast(0)
        fun two(v: Long) = String.format(Locale.US, "%02d", v)
        return Triple(two(seconds / 3600), two(seconds / 60 % 60), two(seconds % 60))
    }
}
