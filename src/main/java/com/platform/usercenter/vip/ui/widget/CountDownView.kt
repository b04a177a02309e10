/*
 * Shows a remaining time as three two-digit fields joined by two colons, driven by a platform
 * CountDownTimer that ticks once a second. startCountDown records the end on the elapsed-realtime
 * clock, so a view whose timer was cancelled on detach resumes on reattach from the time really
 * left rather than from the start. stopCountDown clears that end, which keeps a stopped view from
 * restarting when it is attached again.
 */
package com.platform.usercenter.vip.ui.widget

import android.content.Context
import android.os.CountDownTimer
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

/** A count-down shown as hours : minutes : seconds, with styleable time and colon texts. */
class CountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val times = List(3) { TextView(context).apply { gravity = Gravity.CENTER; text = "00" } }
    private val colons = List(2) { TextView(context).apply { gravity = Gravity.CENTER; text = ":" } }
    private var timer: CountDownTimer? = null
    private var endAt = 0L

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(times[0]); addView(colons[0]); addView(times[1]); addView(colons[1]); addView(times[2])
    }

    /** Counts down [leftMillis] from now; at the end it shows 00:00:00. */
    fun startCountDown(leftMillis: Long) {
        stopCountDown()
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes, so endAt
        // stays right while the view is detached.
        endAt = SystemClock.elapsedRealtime() + leftMillis
        // Shows the full time at once, before the timer's first tick arrives.
        show(leftMillis)
        timer = object : CountDownTimer(leftMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) = show(millisUntilFinished)
            override fun onFinish() = show(0)
        }.start()
    }

    fun stopCountDown() {
        timer?.cancel()
        timer = null
        endAt = 0L
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // endAt is above 0 only while a count-down was started and not stopped; an end already
        // passed gives 0, and the new timer then shows 00:00:00.
        if (endAt > 0L && timer == null) startCountDown(maxOf(0L, endAt - SystemClock.elapsedRealtime()))
    }

    override fun onDetachedFromWindow() {
        // Unlike stopCountDown this keeps endAt, so onAttachedToWindow can resume the count.
        timer?.cancel()
        timer = null
        super.onDetachedFromWindow()
    }

    private fun show(millis: Long) {
        val seconds = millis / 1000
        // Hours are not capped at 24: 90061000 ms is 90061 s, shown as 25:01:01.
        listOf(seconds / 3600, seconds / 60 % 60, seconds % 60).forEachIndexed { i, v -> times[i].text = "%02d".format(v) }
    }

    fun getTimeText(): String = times.joinToString(":") { it.text }

    fun setTimeTvBackgroundRes(res: Int) = times.forEach { it.setBackgroundResource(res) }
    fun setTimeTvTextColorHex(context: Context, colorRes: Int) = times.forEach { it.setTextColor(ContextCompat.getColor(context, colorRes)) }
    fun setTimeTvSize(size: Int) = times.forEach { it.textSize = size.toFloat() }
    fun setColonTvBackgroundRes(res: Int) = colons.forEach { it.setBackgroundResource(res) }
    fun setColonTvTextColorHex(context: Context, colorRes: Int) = colons.forEach { it.setTextColor(ContextCompat.getColor(context, colorRes)) }
    fun setColonTvSize(size: Int) = colons.forEach { it.textSize = size.toFloat() }
}
