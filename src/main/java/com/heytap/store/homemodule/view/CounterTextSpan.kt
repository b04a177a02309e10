/*
 * Draws a countdown where getSize and draw must agree on the width: the days text, then three
 * boxes each as wide as "00" plus padding, then two colons each with a gap on both sides. The
 * fields are plain vars read at draw time, so the owner sets them before the text is redrawn.
 */
package com.heytap.store.homemodule.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * Draws a countdown in place of its characters: the days as text ("2天"), then hours, minutes and seconds
 * each in a small rounded box of [countdownColor] with the digits in [countdownTextColorValue].
 */
class CounterTextSpan : ReplacementSpan() {

    /** Seconds left. */
    var countdown: Int = 0
    /**
     * Only a value above zero adds the "N天 " prefix; zero or less shows just the boxes.
     */
    var days: Int = 0
    var counterHouse: String = "00"
    var counterMinis: String = "00"
    var counterSecond: String = "00"
    var countdownColor: Int = Color.parseColor("#F2371D")
    var countdownTextColorValue: Int = Color.WHITE

    private val boxPadding = 4f
    private val gap = 3f

    private fun daysText(): String = if (days > 0) "${days}天 " else ""

    /**
     * Measured on "00" so every box has the same width whatever its digits.
     */
    private fun boxWidth(paint: Paint): Float = paint.measureText("00") + boxPadding * 2

    /**
     * With "00" at 20 px and ":" at 5 px and no days: 3 × (20 + 8) + 2 × (5 + 6) = 106. fm is left
     * alone, so the line height follows the paint's font.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val colon = paint.measureText(":")
        return (paint.measureText(daysText()) + boxWidth(paint) * 3 + (colon + gap * 2) * 2).toInt()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        // The paint is shared with the rest of the line, so its colour is saved here and restored
        // at the end.
        val textColor = paint.color
        var left = x
        val days = daysText()
        if (days.isNotEmpty()) {
            canvas.drawText(days, left, y.toFloat(), paint)
            left += paint.measureText(days)
        }
        val box = boxWidth(paint)
        val metrics = paint.fontMetrics
        val cells = listOf(counterHouse, counterMinis, counterSecond)
        cells.forEachIndexed { index, cell ->
            paint.color = countdownColor
            // The box runs from ascent to descent around the baseline, so it covers the glyphs'
            // full height.
            canvas.drawRoundRect(RectF(left, y + metrics.ascent, left + box, y + metrics.descent), 4f, 4f, paint)
            paint.color = countdownTextColorValue
            canvas.drawText(cell, left + (box - paint.measureText(cell)) / 2, y.toFloat(), paint)
            left += box
            if (index < cells.size - 1) {
                paint.color = countdownColor
                canvas.drawText(":", left + gap, y.toFloat(), paint)
                // Advances past the colon and both gaps, matching the colon term in getSize.
                left += paint.measureText(":") + gap * 2
            }
        }
        paint.color = textColor
    }
}
