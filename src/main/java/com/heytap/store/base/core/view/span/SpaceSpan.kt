/*
 * Replaces a range of text with blank horizontal space of fixed width: draw paints nothing, and
 * getSize reports the width passed to the constructor, in pixels, whatever text the span covers.
 */
package com.heytap.store.base.core.view.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

class SpaceSpan(space: Int) : ReplacementSpan() {
    private var space = 0

    init {
        this.space = space
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        return space
    }
}
