/*
 * Holds comma-separated retry delays in milliseconds and parses them into lists. A malformed entry
 * such as "100,x" gives an empty list, which leads to no retries.
 */
package com.heytap.network.converter

object RetryConfig {

    var retryShortDelays = "100,200,300"

    var retryDelays = "500,1000,1500"

    fun getRetryShortTimes(): List<Long> {
        return runCatching {
            retryShortDelays.split(",").map { java.lang.Long.parseLong(it) }
        }.getOrElse { emptyList() }
    }

    fun getRetryTimes():List<Long> {
        return runCatching {
            retryDelays.split(",").map { java.lang.Long.parseLong(it) }
        }.getOrElse { emptyList() }
    }

    /**
     * Any retryDelays value containing "OFF" turns the retry adapter off completely, whatever
     * retryShortDelays holds.
     */
    fun isEnable():Boolean{
        return !retryDelays.contains("OFF")
    }

}
