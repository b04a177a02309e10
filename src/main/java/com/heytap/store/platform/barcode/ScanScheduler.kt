package com.heytap.store.platform.barcode

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Runs a scan for whoever asks (a page's scanCode): opens the scanner's page ([CaptureFragmentActivity]) and
 * hands the code it reads to the callback given with [setScanCallback].
 */
class ScanScheduler private constructor() {
    private var scanCallback: IScanCallback? = null

    fun setScanCallback(callback: IScanCallback?) {
        scanCallback = callback
    }

    fun scanBarCode(context: Context) {
        val intent = Intent(context, CaptureFragmentActivity::class.java)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    internal fun deliver(code: String?) {
        scanCallback?.onCall(code)
    }

    companion object {
        private val INSTANCE by lazy { ScanScheduler() }

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
