package com.heytap.store.platform.barcode

/** Hears each code the camera reads; true when it took the result, false to let the capture page end with it. */
fun interface OnCaptureCallback {
    fun onResultCallback(result: String): Boolean
}
