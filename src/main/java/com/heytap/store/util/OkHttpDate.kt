/*
 * Parses an HTTP date in GMT with a new formatter on each call; null or unparsable input throws.
 */
package com.heytap.store.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Parses an HTTP Date header (RFC 1123). */
object OkHttpDate {
    fun parse(value: String?): Date = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("GMT") }.parse(value!!)!!
}
