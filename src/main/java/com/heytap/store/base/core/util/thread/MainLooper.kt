package com.heytap.store.base.core.util.thread

import android.os.Handler
import android.os.Looper

object MainLooper {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun getMainHandler(): Handler = handler

    /** Runs [action] on the main thread: now when called there, else posted. */
    @JvmStatic
    fun runOnUiThread(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else handler.post(action)
    }
}
