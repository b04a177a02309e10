package com.heytap.store.platform.tools

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    /** The time now as "yyyy-MM-dd HH:mm:ss" (the poster's saved file name). */
    @JvmStatic
    fun getNowString(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
}
