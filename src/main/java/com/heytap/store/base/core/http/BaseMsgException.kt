/*
 * Throwable that carries a numeric code alongside its message, and toString shows both.
 */
package com.heytap.store.base.core.http

class BaseMsgException(var code: Int, var msg: String?) : Throwable(msg) {

    override fun toString(): String {
        return "BaseMsgException{code='$code', msg='$msg'}"
    }
}
