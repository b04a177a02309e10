package com.heytap.store.platform.location.base.listener

/** Hears a location request's outcome. */
interface LocationListener<T> {
    fun onSuccess(info: T?)

    fun onFailed(errorCode: Int, message: String)
}
