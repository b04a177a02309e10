/*
 * Draws a switch as a rounded bar, a thumb and an optional inner circle, reading all geometry and
 * colors from the shared NearSwitchPropertyBean. A toggle animates three view properties together
 * for 225 ms: the thumb offset, the bar color and the thumb color, with no stretch of the thumb.
 * onMeasureInit seeds the bean with the resting state and fixes the padding at 2 dp, and
 * modifyWhenStateChanged writes the end state without animating. Each onDraw recomputes the thumb
 * rectangles from the bean, then paints the bar, outer circle and inner circle in that order.
 * initAnimator must run before animateWhenStateChanged because the interpolator is lateinit.
 */
package com.heytap.nearx.uikit.internal.widget

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.TypedValue
import android.view.View
import android.view.animation.Interpolator

import androidx.core.view.animation.PathInterpolatorCompat

import com.heytap.nearx.uikit.utils.NearViewUtil

class NearSwitchTheme5 : NearSwitchDelegate {

  private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)

  private val outerCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG)

  private val innerCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG)

  /**
   * Mutable bounds rebuilt on each onDraw and returned directly by getCircleRect.
   */
  private val outerCircleRectF = RectF()

  private val innerCircleRectF = RectF()

  private var toggleAnimator: AnimatorSet? = null

  /**
   * Set only in onMeasureInit; modifyWhenStateChanged uses it because it has no view to ask.
   */
  private var isRtlLayout = false

  private lateinit var interpolator: Interpolator

  private fun drawBar(
    canvas: Canvas,
    checked: Boolean,
    enabled: Boolean,
    bean: NearSwitchPropertyBean
  ) {
    canvas.save()

    barPaint.color = bean.barColor
    if (!enabled) {
      // A disabled switch ignores the animated bar color and shows a fixed color for each checked
      // state.
      barPaint.color = if (checked) bean.barCheckedDisabledColor else bean.barUncheckedDisabledColor
    }
    val barRaduis = bean.barHeight / 2f
    canvas.drawRoundRect(
      bean.padding,
      bean.padding,
      bean.barWidth + bean.padding,
      bean.barHeight + bean.padding,
      barRaduis,
      barRaduis,
      barPaint
    )

    canvas.restore()
  }

  private fun drawInnerCircle(
    canvas: Canvas,
    checked: Boolean,
    enabled: Boolean,
    bean: NearSwitchPropertyBean
  ) {
    canvas.save()
    // Scaling around the thumb centre keeps the circle in place while circleScale changes its
    // size.
    canvas.scale(
      bean.circleScale,
      bean.circleScale,
      outerCircleRectF.centerX(),
      outerCircleRectF.centerY()
    )
    val radius = bean.innerCircleWidth / 2f

    innerCirclePaint.color = bean.innerCircleColor
    if (!enabled) {
      innerCirclePaint.color =
        if (checked) bean.innerCircleCheckedDisabledColor else bean.innerCircleUncheckedDisabledColor
    }

    // Applied after setColor, which resets the alpha, so innerCircleAlpha always controls the
    // inner circle. For example, 0.5 gives alpha 127.
    innerCirclePaint.alpha = (bean.innerCircleAlpha * 255).toInt()

    canvas.drawRoundRect(innerCircleRectF, radius, radius, innerCirclePaint)

    canvas.restore()
  }

  private fun drawOuterCircle(
    canvas: Canvas,
    checked: Boolean,
    enabled: Boolean,
    bean: NearSwitchPropertyBean
  ) {
    canvas.save()
    canvas.scale(
      bean.circleScale,
      bean.circleScale,
      outerCircleRectF.centerX(),
      outerCircleRectF.centerY()
    )
    // circleColor is the value the toggle animator interpolates, so the thumb color fades along
    // with the movement.
    outerCirclePaint.color = bean.circleColor
    if (!enabled) {
      outerCirclePaint.color =
        if (checked) bean.outerCircleCheckedDisabledColor else bean.outerCircleUncheckedDisabledColor
    }
    val radius = bean.outerCircleWidth / 2f
    canvas.drawRoundRect(outerCircleRectF, radius, radius, outerCirclePaint)

    canvas.restore()
  }

  private fun setInnerCircleRectF(bean: NearSwitchPropertyBean) {
    // Insetting by the stroke width on each side leaves the thumb visible as a ring of that width.
    val left = outerCircleRectF.left + bean.outerCircleStrokeWidth
    val right = outerCircleRectF.right - bean.outerCircleStrokeWidth
    val top = outerCircleRectF.top + bean.outerCircleStrokeWidth
    val bottom = outerCircleRectF.bottom - bean.outerCircleStrokeWidth
    innerCircleRectF.set(left, top, right, bottom)
  }

  private fun setOuterCircleRectF(
    checked: Boolean,
    isRtl: Boolean,
    bean: NearSwitchPropertyBean
  ) {
    var left: Float
    var right: Float
    // For LTR checked or RTL unchecked, the right edge is placed back from the bar's end;
    // otherwise the left edge is placed from the start. circleScaleX widens the thumb away from
    // the placed edge. Example: unchecked LTR with circlePadding 2, padding 5, circleTranslation 0
    // and outerCircleWidth 20 gives left 7 and right 27.
    if (checked) {
      if (!isRtl) {
        right = bean.barWidth - bean.circlePadding - (bean.defaultTranslation - bean.circleTranslation) + bean.padding
        left = right - bean.outerCircleWidth * bean.circleScaleX
      } else {
        left = bean.circlePadding + bean.circleTranslation + bean.padding
        right = left + bean.outerCircleWidth * bean.circleScaleX
      }
    } else {
      if (isRtl) {
        right = bean.barWidth - bean.circlePadding - (bean.defaultTranslation - bean.circleTranslation) + bean.padding
        left = right - bean.outerCircleWidth * bean.circleScaleX
      } else {
        left = bean.circlePadding + bean.circleTranslation + bean.padding
        right = left + bean.outerCircleWidth * bean.circleScaleX
      }
    }
    // The thumb height is not scaled and is centred vertically within the padded bar.
    val top = (bean.barHeight - bean.outerCircleWidth) / 2f + bean.padding
    val bottom = top + bean.outerCircleWidth
    outerCircleRectF.set(left, top, right, bottom)
  }

  override fun <T : View> animateWhenStateChanged(
    target: T,
    checked: Boolean,
    isRtl: Boolean,
    bean: NearSwitchPropertyBean
  ) {
    // defaultTranslation puts the thumb at the far end, in LTR when checked and in RTL when
    // unchecked; 0 is the starting end.
    val translation = when (isRtl) {
      true -> {
        if (checked) 0 else bean.defaultTranslation
      }
      false -> {
        if (checked) bean.defaultTranslation else 0
      }
    }
    val circleTranslationAnimator =
      ObjectAnimator.ofInt(target, "circleTranslation", bean.circleTranslation, translation)
        .apply {
          duration = 225
        }
    // Both color animators start from the opposite state's color, not the current bean value, so
    // each run covers the full fade over 225 ms.
    val barColorAnimator = ObjectAnimator.ofInt(target, "barColor",
        if (checked) bean.barUnCheckedColor else bean.barCheckedColor,
        if (checked) bean.barCheckedColor else bean.barUnCheckedColor
    ).apply {
      setEvaluator(ArgbEvaluator())
      duration = 225
    }
    val circleColorAnimator = ObjectAnimator.ofInt(target, "circleColor",
            if (checked) bean.outerCircleUncheckedColor else bean.outerCircleColor,
            if (checked) bean.outerCircleColor else bean.outerCircleUncheckedColor
    ).apply {
      setEvaluator(ArgbEvaluator())
      duration = 225
    }
    // Cancelled before being replaced, so only one set drives the properties.
    if (toggleAnimator?.isRunning == true) {
      toggleAnimator?.cancel()
    }
    toggleAnimator = AnimatorSet().apply {
      // Setting the interpolator on the set applies it to each of the three child animators.
      interpolator = this@NearSwitchTheme5.interpolator
      play(circleTranslationAnimator).with(barColorAnimator).with(circleColorAnimator)
    }
    toggleAnimator!!.start()
  }

  override fun modifyWhenStateChanged(checked: Boolean, bean: NearSwitchPropertyBean) {
    // Writes the same end values as animateWhenStateChanged. checked != isRtlLayout holds for LTR
    // checked and RTL unchecked, and innerCircleAlpha is left unchanged.
    bean.circleTranslation = if (checked != isRtlLayout) bean.defaultTranslation else 0
    bean.barColor = if (checked) bean.barCheckedColor else bean.barUnCheckedColor
    bean.circleColor = if (checked) bean.outerCircleColor else bean.outerCircleUncheckedColor
  }

  override fun onDraw(
    canvas: Canvas,
    checked: Boolean,
    enabled: Boolean,
    isRtl: Boolean,
    bean: NearSwitchPropertyBean
  ) {
    setOuterCircleRectF(checked,isRtl, bean)
    if (bean.isDrawInner) setInnerCircleRectF(bean)
    drawBar(canvas, checked, enabled, bean)
    drawOuterCircle(canvas, checked, enabled, bean)
    if (bean.isDrawInner) drawInnerCircle(canvas, checked, enabled, bean)
  }

  override fun onMeasureInit(
    checked: Boolean,
    view: View,
    bean: NearSwitchPropertyBean
  ) {
    val isRtl = NearViewUtil.isRtl(view)
    isRtlLayout = isRtl
    if (isRtl) {
      bean.circleTranslation = if (checked) 0 else bean.defaultTranslation
    } else {
      bean.circleTranslation = if (checked) bean.defaultTranslation else 0
    }
    bean.innerCircleAlpha = if (checked) 0f else 1f
    bean.barColor = if (checked) bean.barCheckedColor else bean.barUnCheckedColor
    bean.circleColor = if (checked) bean.outerCircleColor else bean.outerCircleUncheckedColor
    // Converts 2 dp to pixels and truncates to a whole number; for example, density 2.75 gives
    // 5.5, then 5 px.
    bean.padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, view.resources.displayMetrics).toInt().toFloat()
  }

  override fun onJumpDrawablesToCurrentState() {
    // Ending the started set jumps the translation and both colors to their end values.
    if (toggleAnimator?.isStarted == true) {
      toggleAnimator?.end()
    }
  }

  private fun <T : View> initToggleAnimator(target: T) {
    // Only the interpolator is prepared here; the animators are built fresh on every toggle.
    interpolator = PathInterpolatorCompat.create(0.4f, 0f, 0.3f, 1f)
  }

  override fun getCircleRect(): RectF {
    return outerCircleRectF
  }

  override fun <T : View> initAnimator(target: T) {
    initToggleAnimator(target)
  }

  override fun initPaint() {
    barPaint.style = Paint.Style.FILL
  }

}
