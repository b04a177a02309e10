/*
 * Fixes the count-down's end only once the delay has passed, then re-reads the wall clock on every
 * tick so late posts do not make the count drift. Every post goes through one main-looper handler,
 * so cancel drops a pending start and a pending tick alike, and isRunning is already true during
 * the delay.
 */
package com.platform.usercenter.vip.utils

import android.os.Handler
import android.os.Looper

/**
 * A count-down on the main thread that starts [delayMills] after [start]: [onTick] every
 * [countDownInterval] ms until [millisInFuture] ms have passed, then [onFinish].
 */
abstract class UcDelayCountDownTimer(
    private val countDownInterval: Long,
    private val millisInFuture: Long,
    private val delayMills: Long,
) {
    private val handler = Handler(Looper.getMainLooper())
    private var stopAt = 0L
    var isRunning = false
        private set

    private val tick = object : Runnable {
        override fun run() {
            val left = stopAt - System.currentTimeMillis()
            if (left <= 0) {
                isRunning = false
                onFinish()
                return
            }
            onTick(left)
            handler.postDelayed(this, countDownInterval)
        }
    }

    fun start() {
        cancel()
        isRunning = true
        handler.postDelayed({
            // The cap keeps now plus millisInFuture from overflowing past Long.MAX_VALUE, as a
            // millisInFuture of Long.MAX_VALUE would.
            stopAt = System.currentTimeMillis() + millisInFuture.coerceAtMost(Long.MAX_VALUE - System.currentTimeMillis())
            tick.run()
        }, delayMills)
    }

    fun cancel() {
        isRunning = false
        handler.removeCallbacksAndMessages(null)
    }

    abstract fun onTick(millisUntilFinished: Long)

    abstract fun onFinish()
}
