package com.oppo.store.web.widget.card

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

/** The half-screen browser's panel: a card whose top corners are rounded by [setNxCardCornerRadius]. */
class WebCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var cornerRadius = 0
        private set

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // the bottom corners sit below the panel, so only the top ones show rounded
                outline.setRoundRect(0, 0, view.width, view.height + cornerRadius, cornerRadius.toFloat())
            }
        }
        clipToOutline = true
    }

    fun setNxCardCornerRadius(radius: Int) {
        cornerRadius = radius
        invalidateOutline()
    }
}
