package com.heytap.store.base.core.http

/**
 * The server's clock as last read from a response's Date header.
 */
class TimeSynCheck private constructor() {
    var serverTime = 0L
        private set

    fun initServerTime(time: Long) {
        serverTime = time
    }

    companion object {
        /** The shortest request-to-response time seen so far, in nanoseconds. */
        @JvmField
        var minResponseTime = Long.MAX_VALUE

        private val INSTANCE = TimeSynCheck()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
