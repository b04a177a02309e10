/*
 * Draws the dimming as four rectangles around the square and then eight corner bars. CaptureHelper
 * reads frame to crop decoding to this same square, so changing its maths changes the area that
 * gets scanned.
 */
package com.heytap.store.platform.barcode

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

/** The scan window: the preview dimmed around a centred square, with the square's corners marked. */
class ViewfinderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val mask = Paint().apply { color = 0x99000000.toInt() }
    private val corner = Paint().apply { color = Color.WHITE }

    /** The scan square in this view's coordinates. */
    val frame: Rect
        get() {
            // Two thirds of the shorter side, centred and recomputed from the current size:
            // 1080x1920 gives side 720 and Rect(180, 600, 900, 1320).
            val side = minOf(width, height) * 2 / 3
            val left = (width - side) / 2
            val top = (height - side) / 2
            return Rect(left, top, left + side, top + side)
        }

    override fun onDraw(canvas: Canvas) {
        val f = frame
        // Top band, left and right of the square, then bottom band, leaving the square itself
        // undimmed.
        canvas.drawRect(0f, 0f, width.toFloat(), f.top.toFloat(), mask)
        canvas.drawRect(0f, f.top.toFloat(), f.left.toFloat(), f.bottom.toFloat(), mask)
        canvas.drawRect(f.right.toFloat(), f.top.toFloat(), width.toFloat(), f.bottom.toFloat(), mask)
        canvas.drawRect(0f, f.bottom.toFloat(), width.toFloat(), height.toFloat(), mask)
        // Each corner is an L of two bars, a tenth of the side long and 3 dp thick: a 720 px
        // square at density 3 gives 72 by 9 px.
        val len = f.width() / 10f
        val w = resources.displayMetrics.density * 3
        // Horizontal bars on the top and bottom edges at both sides; the next loop draws the
        // vertical ones.
        for (x in listOf(f.left.toFloat(), f.right - len)) for (y in listOf(f.top.toFloat(), f.bottom - w)) canvas.drawRect(x, y, x + len, y + w, corner)
        for (x in listOf(f.left.toFloat(), f.right - w)) for (y in listOf(f.top.toFloat(), f.bottom - len)) canvas.drawRect(x, y, x + w, y + len, corner)
    }
}
