package com.heytap.store.business.component.widget.integral

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * The time part of a points boost countdown, drawn bold in red: a start time ([text]), or hours, minutes and
 * seconds left ([counterHouse], [counterMinis], [counterSecond]) shown as [showText].
 */
class IntegralCounterTextSpan(private val text: String = "") : MetricAffectingSpan() {
    var counterHouse = "00"
    var counterMinis = "00"
    var counterSecond = "00"

    val showText: String
        get() = text.ifEmpty { "$counterHouse:$counterMinis:$counterSecond" }

    override fun updateDrawState(tp: TextPaint) {
        tp.color = Color.parseColor("#FFF0323C")
        updateMeasureState(tp)
    }

    override fun updateMeasureState(tp: TextPaint) {
        tp.typeface = Typeface.create(tp.typeface, Typeface.BOLD)
    }
}
