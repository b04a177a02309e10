/*
 * Draws a view in grayscale: one Paint with a zero-saturation color filter is built once, shared,
 * and set as each view's hardware layer paint.
 */
package com.heytap.store.homemodule.utils

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View

object GrayManager {

    private val mGrayPaint: Paint = Paint()

    init {
        val colorMatrix = ColorMatrix()
        colorMatrix.setSaturation(0f)
        mGrayPaint.colorFilter = ColorMatrixColorFilter(colorMatrix)
    }

    fun setLayerGrayType(view: View) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, mGrayPaint)
    }
}
