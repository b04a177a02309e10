package com.heytap.store.platform.barcode

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Runs a scan for whoever asks (a page's scanCode): shows the capture page over the asking screen and
 * hands the code it reads to the callback given with [setScanCallback].
 */
class ScanScheduler private constructor() {
    private var scanCallback: IScanCallback? = null

    fun setScanCallback(callback: IScanCallback?) {
        scanCallback = callback
    }

    fun scanBarCode(context: Context) {
        val activity = context as? FragmentActivity ?: return
        // the capture page comes with the scanner's module; without it no code can be read
        val fragment = runCatching {
            activity.supportFragmentManager.fragmentFactory.instantiate(activity.classLoader, CAPTURE_FRAGMENT)
        }.getOrNull()
        if (fragment == null) {
            scanCallback?.onCall("")
            return
        }
        runCatching { fragment.javaClass.getMethod("setScanCallback", IScanCallback::class.java) }.getOrNull()
            ?.invoke(fragment, IScanCallback { code ->
                scanCallback?.onCall(code)
                close(activity, fragment)
            })
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, CAPTURE_FRAGMENT)
            .addToBackStack(CAPTURE_FRAGMENT).commitAllowingStateLoss()
    }

    private fun close(activity: FragmentActivity, fragment: Fragment) {
        if (fragment.isAdded) activity.supportFragmentManager.popBackStack(CAPTURE_FRAGMENT, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    companion object {
        private const val CAPTURE_FRAGMENT = "com.heytap.store.platform.barcode.CaptureFragment"
        private val INSTANCE by lazy { ScanScheduler() }

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
