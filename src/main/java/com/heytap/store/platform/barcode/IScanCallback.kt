package com.heytap.store.platform.barcode

/** Hears a scanned code ("" or null when none was read). */
fun interface IScanCallback {
    fun onCall(result: String?)
}
