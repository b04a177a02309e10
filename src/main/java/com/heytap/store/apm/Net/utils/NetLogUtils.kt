/*
 * d logs under the caller's tag and i under the fixed ApmClient tag; both read the switch on every
 * call, so changing it takes effect at once.
 */
package com.heytap.store.apm.Net.utils

import android.util.Log
import com.heytap.store.apm.ApmClient

/** The monitor's log, written only while [ApmClient.logEnable]. */
object NetLogUtils {
    private const val TAG = "ApmClient"

    @JvmStatic
    fun d(tag: String, msg: String) {
        if (ApmClient.logEnable) Log.d(tag, msg)
    }

    @JvmStatic
    fun i(msg: String) {
        if (ApmClient.logEnable) Log.i(TAG, msg)
    }
}
