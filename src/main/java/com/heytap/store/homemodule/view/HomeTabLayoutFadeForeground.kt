package com.heytap.store.homemodule.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/**
 * Lies over the right end of the home tabs and fades them into the bar's background, so a row of tabs
 * that runs on under the icons beside it ends softly.
 */
class HomeTabLayoutFadeForeground @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint()

    /** The colour the tabs fade into (the bar's background). */
    var fadeColor: Int = Color.WHITE
        set(value) {
            field = value
            paint.shader = null
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (paint.shader == null) {
            paint.shader = LinearGradient(
                0f, 0f, width.toFloat(), 0f,
                fadeColor and 0x00FFFFFF, fadeColor, Shader.TileMode.CLAMP
            )
        }
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        paint.shader = null
    }
}
