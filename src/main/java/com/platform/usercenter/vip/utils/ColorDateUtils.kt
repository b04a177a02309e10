package com.platform.usercenter.vip.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object ColorDateUtils {
    /** The time [timeStr] in [format], as epoch milliseconds. */
    @JvmStatic
    @Throws(ParseException::class)
    fun getTime(timeStr: String?, format: String): Long =
        SimpleDateFormat(format, Locale.US).parse(timeStr ?: throw ParseException("no time", 0))!!.time
}
