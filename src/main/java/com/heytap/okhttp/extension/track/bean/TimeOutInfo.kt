/*
 * Mutable timestamp and timeout pair, both defaulting to zero.
 */
package com.heytap.okhttp.extension.track.bean

internal data class TimeOutInfo(var timeStamp: Long = 0L, var timeOut: Long = 0L)
