// Stand-in for the maker's weak-network detection SDK (not served): keeps the last call's data.
package com.heytap.weaknetdetect.httpCall

object HttpCall {
    @Volatile
    var lastCall: HttpCallData? = null
        private set

    fun setHttpCallScore(data: HttpCallData) {
        lastCall = data
    }
}
