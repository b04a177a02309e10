package com.platform.usercenter.mctools.log

import android.util.Log

/** The member code's log: android.util.Log under one tag. */
object McLogUtil {
    private const val TAG = "UserCenter"

    @JvmStatic fun d(msg: String?) { Log.d(TAG, msg.toString()) }
    @JvmStatic fun d(tag: String, msg: String?) { Log.d(tag, msg.toString()) }
    @JvmStatic fun i(tag: String, msg: String?) { Log.i(tag, msg.toString()) }
    @JvmStatic fun w(tag: String, msg: String?) { Log.w(tag, msg.toString()) }
    @JvmStatic fun e(msg: String?) { Log.e(TAG, msg.toString()) }
    @JvmStatic fun e(e: Throwable) { Log.e(TAG, e.toString(), e) }
    @JvmStatic fun e(tag: String, msg: String?) { Log.e(tag, msg.toString()) }
    @JvmStatic fun e(tag: String, e: Throwable) { Log.e(tag, e.toString(), e) }

    /** Whether the verbose (debug) log is switched on for this device. */
    @JvmStatic fun getDecideResult(): Boolean = Log.isLoggable(TAG, Log.DEBUG)
}
