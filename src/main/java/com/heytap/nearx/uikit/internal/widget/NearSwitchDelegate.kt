/*
 * Drawing and animation contract for a switch theme. Every method reads or changes a shared
 * NearSwitchPropertyBean holding sizes, colors and animated values. The methods match view
 * callbacks for measure, draw, state change and jumping to the current state.
 */
package com.heytap.nearx.uikit.internal.widget

import android.graphics.Canvas
import android.graphics.RectF
import android.view.View

interface NearSwitchDelegate {
    fun modifyWhenStateChanged(checked: Boolean, bean: NearSwitchPropertyBean)

    fun getCircleRect(): RectF

    fun onMeasureInit(checked: Boolean, view: View, bean: NearSwitchPropertyBean)

    fun initPaint()

    fun <T : View> initAnimator(target: T)

    fun <T : View> animateWhenStateChanged(target: T, checked: Boolean, isRtl: Boolean, bean: NearSwitchPropertyBean)

    fun onDraw(canvas: Canvas, checked: Boolean, enabled: Boolean, isRtl: Boolean, bean: NearSwitchPropertyBean)

    fun onJumpDrawablesToCurrentState()
}
