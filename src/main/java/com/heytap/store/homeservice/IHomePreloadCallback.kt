package com.heytap.store.homeservice

/** Told when the home's data preload ends: 0 loaded, -1 failed. */
interface IHomePreloadCallback {
    fun onPreloadEnd(code: Int)
}
