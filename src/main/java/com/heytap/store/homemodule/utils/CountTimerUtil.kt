/*
 * Wraps a CountDownTimer that, on each tick and once more at zero, splits the time left into
 * two-digit hour, minute and second strings on one shared CounterTextSpan and sets a new
 * span-covered text on the view. The colour setters write straight onto the span, and the paddings
 * are applied to the view at the next tick. Call the setters before start; cancel stops the ticks.
 */
package com.heytap.store.homemodule.utils

import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.widget.TextView
import com.heytap.store.homemodule.view.CounterTextSpan

/**
 * The seckill card's countdown: counts [millisInFuture] down every [step] ms into [textView], as hours, minutes and
 * seconds boxes in the box colour on the text colour ([CounterTextSpan] keeps its own spacing and corners).
 */
class CountTimerUtil(millisInFuture: Long, step: Long, private val textView: TextView?) {
    private val span = CounterTextSpan()
    private var textSpace = 0
    private var paddingX = 0
    private var paddingY = 0
    private var radius = 0

    private val timer = object : CountDownTimer(millisInFuture, step) {
        override fun onTick(millisUntilFinished: Long) = show(millisUntilFinished)

        // Shows zero because the last onTick may come with time still left, which would otherwise
        // stay on screen.
        override fun onFinish() = show(0)
    }

    fun setBgColor(color: Int) {
        span.countdownColor = color
    }

    fun setTextColor(color: Int) {
        span.countdownTextColorValue = color
    }

    fun setTextSpace(space: Int) {
        textSpace = space
    }

    fun setTextPaddingX(padding: Int) {
        paddingX = padding
    }

    fun setTextPaddingY(padding: Int) {
        paddingY = padding
    }

    fun setRadius(radius: Int) {
        this.radius = radius
    }

    fun start() {
        timer.start()
    }

    fun cancel() {
        timer.cancel()
    }

    /**
     * For 90061000 ms: 90061 s gives days 1, hours "01" (25 % 24), minutes "01" and seconds "01";
     * hours wrap at 24 because the span shows the days apart.
     */
    private fun show(millis: Long) {
        val seconds = (millis / 1000).toInt()
        span.countdown = seconds
        span.days = seconds / 86400
        span.counterHouse = String.format("%02d", seconds / 3600 % 24)
        span.counterMinis = String.format("%02d", seconds / 60 % 60)
        span.counterSecond = String.format("%02d", seconds % 60)
        textView?.setPadding(paddingX, paddingY, paddingX, paddingY)
        // The "00:00:00" characters only reserve space for the span, which draws the digits itself
        // from its fields.
        textView?.text = SpannableString("00:00:00").apply { setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }
}
