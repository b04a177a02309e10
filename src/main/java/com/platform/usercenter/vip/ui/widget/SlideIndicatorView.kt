/*
 * Draws a light grey rounded track the view's full size and, over it, a dark grey thumb half its
 * width; setSlide moves the thumb and redraws.
 */
package com.platform.usercenter.vip.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A short track with a thumb that follows a strip's scroll ([setSlide]: 0 at the start, 1 at the end). */
class SlideIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var slide = 0f

    fun setSlide(move: Float) {
        // Clamping keeps the thumb inside the track for any input.
        slide = move.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val r = height / 2f
        paint.color = Color.LTGRAY
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, r, r, paint)
        val thumb = width / 2f
        // The thumb travels the width minus its own: on a 200 px view it is 100 px wide, slide 0.5
        // puts its left edge at 50 px and slide 1 at 100 px, flush right.
        val left = (width - thumb) * slide
        paint.color = Color.DKGRAY
        rect.set(left, 0f, left + thumb, height.toFloat())
        canvas.drawRoundRect(rect, r, r, paint)
    }
}
