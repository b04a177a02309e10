package com.heytap.nearx.uikit.internal.widget.progress

import android.graphics.drawable.Drawable

/** A circular progress drawable whose ring colours and stroke can be set. */
interface CircleProgressDrawable {
    fun setBgCircleColor(color: Int)

    fun setCircleColor(color: Int)

    fun setStrokeWidth(width: Float)

    fun getDrawable(): Drawable
}
