/*
 * Wraps an Android CountDownTimer and forwards its ticks and finish to whichever of two listener
 * types the public constructor received; the other stays null. The private constructor holds both,
 * so onTick and onFinish call each one null-safely. Each tick makes two listener calls, one
 * without and one with the remaining milliseconds.
 */
package com.heytap.store.base.core.util

import android.os.CountDownTimer

/**
 * Counts [millisInFuture] down on the thread that made it, telling its listener every [countDownInterval] and once
 * at the end; [cancel] stops it without the end call.
 */
class CountDownTimerUtil private constructor(
    millisInFuture: Long,
    countDownInterval: Long,
    private val listener: OnCounterDownListener?,
    private val callback: Callback?
) {
    constructor(millisInFuture: Long, countDownInterval: Long, listener: OnCounterDownListener) :
        this(millisInFuture, countDownInterval, listener, null)

    constructor(millisInFuture: Long, countDownInterval: Long, callback: Callback) :
        this(millisInFuture, countDownInterval, null, callback)

    private val timer = object : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // The no-argument tick runs before the one with the remaining time, so a listener gets
            // both on every tick.
            listener?.onTickCallBack()
            listener?.onTickCallBack(millisUntilFinished)
            callback?.onCountDown(millisUntilFinished)
        }

        override fun onFinish() {
            listener?.onFinishCallBack()
            callback?.onCountDownFinish()
        }
    }

    /**
     * Starting again after a run or a cancel counts from the full millisInFuture.
     */
    fun start() {
        timer.start()
    }

    fun cancel() {
        timer.cancel()
    }

    interface OnCounterDownListener {
        fun onTickCallBack()
        fun onFinishCallBack()
        fun onTickCallBack(millisUntilFinished: Long?)
    }

    interface Callback {
        fun onCountDown(millisInFuture: Long)
        fun onCountDownFinish()
    }
}
