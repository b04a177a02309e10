/*
 * Wraps any failure in an exception tagged with an error code. parseThrowable chooses
 * NETWORK_ERROR when the app reports no available connection and UNKNOWN otherwise, so it never
 * returns null. apiCode, httpCode and msg start unset.
 */
package com.heytap.store.base.core.http

import com.heytap.store.base.core.connectivity.ConnectivityManagerProxy
import com.heytap.store.platform.tools.ContextGetterUtils

class HttpException(throwable: Throwable, val errorCode: Int) : Exception(throwable) {
    var apiCode = 0
    var httpCode = 0
    var msg: String? = null

    companion object {
        fun parseThrowable(e: Throwable): HttpException? {
            return if (!ConnectivityManagerProxy.isAvailable(ContextGetterUtils.getApp())) {
                HttpException(e, ErrorCode.NETWORK_ERROR)
            } else {
                HttpException(
                    e,
                    ErrorCode.UNKNOWN
                )
            }
        }
    }
}
