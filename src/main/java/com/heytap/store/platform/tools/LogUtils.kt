/*
 * Forwards to android.util.Log at five levels, each with and without a caller's tag.
 */
package com.heytap.store.platform.tools

import android.util.Log

/**
 * The shop's log: one tag unless the caller names one.
 */
object LogUtils {
    /**
     * The tag used by the one-argument calls.
     */
    private const val TAG = "OStore"

    /**
     * A null message is logged as the text "null" through toString, and a null tag falls back to
     * "OStore".
     */
    @JvmStatic fun d(msg: String?) { Log.d(TAG, msg.toString()) }
    @JvmStatic fun d(tag: String?, msg: String?) { Log.d(tag ?: TAG, msg.toString()) }
    @JvmStatic fun i(msg: String?) { Log.i(TAG, msg.toString()) }
    @JvmStatic fun i(tag: String?, msg: String?) { Log.i(tag ?: TAG, msg.toString()) }
    @JvmStatic fun w(msg: String?) { Log.w(TAG, msg.toString()) }
    @JvmStatic fun w(tag: String?, msg: String?) { Log.w(tag ?: TAG, msg.toString()) }
    @JvmStatic fun v(msg: String?) { Log.v(TAG, msg.toString()) }
    @JvmStatic fun v(tag: String?, msg: String?) { Log.v(tag ?: TAG, msg.toString()) }
    @JvmStatic fun e(msg: String?) { Log.e(TAG, msg.toString()) }
    @JvmStatic fun e(tag: String?, msg: String?) { Log.e(tag ?: TAG, msg.toString()) }
}
