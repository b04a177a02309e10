package com.platform.usercenter.vip.utils

/** Whole hours and minutes of a duration in milliseconds. */
object TimeUtil {
    @JvmStatic
    fun getHours(millis: Long): Long = millis / (60 * 60 * 1000L)

    @JvmStatic
    fun getMin(millis: Long): Long = millis / (60 * 1000L)
}
