package com.heytap.store.homemodule.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.FrameLayout
import com.heytap.store.platform.tools.SizeUtils

/**
 * Holds the home tabs and fades their right end into the bar's background, so a row of tabs
 * that runs on under the icons beside it ends softly.
 */
class HomeTabLayoutFadeForeground @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val paint = Paint()

    /** The colour the tabs fade into (the bar's background). */
    var fadeColor: Int = Color.WHITE
        set(value) {
            field = value
            paint.shader = null
            invalidate()
        }

    /** The width of the fade at the right end. */
    private val fadeWidth = SizeUtils.dp2px(24f).toFloat()

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val start = (width - fadeWidth).coerceAtLeast(0f)
        if (paint.shader == null) {
            paint.shader = LinearGradient(
                start, 0f, width.toFloat(), 0f,
                fadeColor and 0x00FFFFFF, fadeColor, Shader.TileMode.CLAMP
            )
        }
        canvas.drawRect(start, 0f, width.toFloat(), height.toFloat(), paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        paint.shader = null
    }
}
