@file:JvmName("UiThreadKt")
package com.heytap.store.base.core.util

import android.os.Looper
import com.heytap.store.base.core.util.thread.MainLooper

/** Runs [action] on the main thread: now when already there, else posted. */
fun runOnUiThread(action: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) action() else MainLooper.getMainHandler().post(action)
}

/** Runs [action] on the main thread after [delayMillis]. */
fun postDelayed(delayMillis: Long, action: () -> Unit) {
    MainLooper.getMainHandler().postDelayed(action, delayMillis)
}
