// Stand-in for the maker's weak-network detection SDK (not served): one HTTP call's result.
package com.heytap.weaknetdetect.httpCall

data class HttpCallData(
    val callSuccess: Boolean,
    val dnsSuccess: Boolean,
    val connectSuccess: Boolean,
    val connectFailReason: String,
    val connectCostTime: Long,
    val lossRate: Double,
    val rtt: Int
)
