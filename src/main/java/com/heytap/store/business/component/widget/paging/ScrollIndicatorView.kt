/*
 * Draws a rounded track over the whole view and, on top of it, a thumb half the view's width whose
 * left edge slides with progress.
 */
package com.heytap.store.business.component.widget.paging

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** The track under a sideways scrolling lantern row, its thumb at [setProgress] (0 start, 1 end). */
class ScrollIndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    var progress = 0f
        private set
    var indicatorColor = 0xFF333333.toInt()
        set(value) {
            field = value
            invalidate()
        }

    fun setProgress(percent: Float) {
        progress = percent.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // A radius of half the height gives fully round ends.
        val r = height / 2f
        paint.color = 0x1A000000
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, r, r, paint)
        val thumb = width / 2f
        // The thumb travels the free half: on a 200 px view, progress 0.5 puts its left edge at 50
        // and its right edge at 150.
        val left = (width - thumb) * progress
        paint.color = indicatorColor
        rect.set(left, 0f, left + thumb, height.toFloat())
        canvas.drawRoundRect(rect, r, r, paint)
    }
}
