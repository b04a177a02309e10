package com.heytap.store.homemodule.utils

/** The result of a home request: the data, and whether it came from the disk cache. */
interface OnResultCallback<T> {
    fun onSuccess(data: T, fromCache: Boolean)

    fun onFail(e: Exception)
}
