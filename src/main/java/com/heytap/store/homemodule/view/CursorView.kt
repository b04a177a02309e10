/*
 * Fills the view with a downward-pointing cursor shape in the paint colour. Two straight sides run
 * from the top corners toward the bottom centre and stop 2dp above the bottom edge. A quadratic
 * curve bulging down to the bottom centre joins them.
 */
package com.heytap.store.homemodule.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.heytap.store.platform.tools.SizeUtils

class CursorView : View {
    val paint = Paint()

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()
        // Half-width over height is the slope of a line from a top corner to the bottom centre, so
        // the side lines stay aimed at that point.
        val ratio = viewWidth / 2 / viewHeight
        val bottomY = viewHeight - SizeUtils.dp2px(2f)
        // For example, width 20px, height 10px and a 2dp offset of 2px give ratio 1, bottomY 8 and
        // insetX 8. The sides end at (8,8) and (12,8), and the curve's control point is (10,10).
        val insetX = ratio * bottomY

        val path = Path()
        path.moveTo(0f, 0f)
        path.lineTo(insetX, bottomY)
        path.quadTo(viewWidth / 2, viewHeight, viewWidth - insetX, bottomY)
        path.lineTo(viewWidth, 0f)
        path.close()
        canvas.drawPath(path, paint)
    }

    /**
     * Only the paint is changed and no redraw is requested here, so the new colour shows on the
     * next draw.
     */
    fun setBgColor(color: Int) {
        paint.color = color
    }
}
