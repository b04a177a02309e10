/*
 * Posts work either to the main looper or to a single worker thread that starts lazily. Because
 * there is only one worker, its tasks run one at a time in the order they were posted.
 */
package com.platform.usercenter.mctools.thread

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

/** Runs work on the main thread or on one worker thread. */
object BackgroundExecutor {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The uc-work thread starts on the first work post and keeps running after that.
     */
    private val workHandler by lazy { Handler(HandlerThread("uc-work").apply { start() }.looper) }

    @JvmStatic fun isMainThread(): Boolean = android.os.Looper.myLooper() == android.os.Looper.getMainLooper()

    @JvmStatic fun runOnUiThread(runnable: Runnable) {
        runOnUiThread(runnable, 0)
    }

    @JvmStatic fun runOnUiThread(runnable: Runnable, delayMillis: Long) {
        // This always posts, even when called from the main thread, so the runnable runs later and
        // never inline.
        mainHandler.postDelayed(runnable, delayMillis)
    }

    @JvmStatic fun runOnWorkThread(runnable: Runnable) = runOnWorkHandler(runnable)

    @JvmStatic fun runOnWorkHandler(runnable: Runnable) {
        workHandler.post(runnable)
    }

    @JvmStatic fun runOnWorkHandlerDelay(runnable: Runnable, delayMillis: Long) {
        workHandler.postDelayed(runnable, delayMillis)
    }

    @JvmStatic fun getMainHandler(): Handler = mainHandler
}
