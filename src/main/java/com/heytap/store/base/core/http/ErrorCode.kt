/*
 * Shared numeric codes for unknown and network failures.
 */
package com.heytap.store.base.core.http

object ErrorCode {
    const val UNKNOWN = 1000
    const val NETWORK_ERROR = 1002
}
