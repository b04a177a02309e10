/*
 * Draws a toggle switch on a host view's canvas and animates it when the checked state changes.
 * The switch is a rounded bar with a thumb (the outer circle) and, when the bean asks for it, an
 * inner circle set inside the thumb. All geometry and colors come from the shared
 * NearSwitchPropertyBean. onMeasureInit and modifyWhenStateChanged write resting values into the
 * bean, and animateWhenStateChanged drives named properties on the target view through
 * ObjectAnimator. Each onDraw rebuilds the thumb rectangles from the bean, then paints the bar,
 * outer circle and inner circle in that order, so the thumb sits on top. initAnimator must run
 * before the first animateWhenStateChanged because the interpolator and scale animators are
 * lateinit.
 */
package com.heytap.nearx.uikit.internal.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.view.animation.Interpolator

import androidx.core.view.animation.PathInterpolatorCompat

import com.heytap.nearx.uikit.utils.NearViewUtil

class NearSwitchTheme4 : NearSwitchDelegate {

  /**
   * Holds the set for the latest toggle, so a new toggle or a drawable jump can stop or finish it.
   */
  private var toggleAnimator: AnimatorSet? = null

  private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)

  private val outerCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG)

  private val innerCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG)

  /**
   * Recomputed on every onDraw and returned as-is by getCircleRect, so callers always see the
   * latest thumb bounds.
   */
  private val outerCircleRectF = RectF()

  private val innerCircleRectF = RectF()

  /**
   * Holds the RTL flag from the last onDraw or onMeasureInit; modifyWhenStateChanged relies on it
   * because it receives no view.
   */
  private var isRtlLayout = false

  private lateinit var interpolator: Interpolator
  /**
   * Both scale animators are reused by every toggle. Enlarge runs from 0 to 133 ms and shrink
   * starts at 133 ms and lasts 250 ms, so the stretch ends at 383 ms, together with the
   * translation.
   */
  private lateinit var scaleXEnlargeAnimator: Animator
  private lateinit var scaleXShrinkAnimator: Animator

  private fun drawBar(
    canvas: Canvas,
    checked: Boolean,
    enabled: Boolean,
    bean: NearSwitchPropertyBean
  ) {
    canvas.save()
    barPaint.color = bean.barColor
    if (!enabled) {
      // Disabled colors replace the animated bar color entirely, so a disabled switch shows no
      // color transition.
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
    // Scales around the thumb centre, so the circle grows or shrinks in place without shifting.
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
    if (checked) {
      // setColor above also resets the alpha, so the animated alpha must be applied after it. When
      // unchecked, the inner circle keeps the alpha of its color.
      innerCirclePaint.alpha = (bean.innerCircleAlpha * 255).toInt()
    }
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
    // The thumb color switches at once with checked; it is not part of the animation set.
    outerCirclePaint.color =
      if (checked) bean.outerCircleColor else bean.outerCircleUncheckedColor
    if (!enabled) {
      outerCirclePaint.color =
        if (checked) bean.outerCircleCheckedDisabledColor else bean.outerCircleUncheckedDisabledColor
    }
    val radius = bean.outerCircleWidth / 2f
    canvas.drawRoundRect(outerCircleRectF, radius, radius, outerCirclePaint)
    canvas.restore()
  }

  private fun initToggleAnimator(target: View) {
    interpolator = PathInterpolatorCompat.create(0.3f, 0f, 0.1f, 1f)
    scaleXEnlargeAnimator =
      ObjectAnimator.ofFloat(target, "circleScaleX", 1f, 1.3f).apply { duration = 133L }
    scaleXShrinkAnimator =
      ObjectAnimator.ofFloat(target, "circleScaleX", 1.3f, 1f).apply {
        startDelay = 133
        duration = 250
      }
  }

  private fun setInnerCircleRectF(bean: NearSwitchPropertyBean) {
    // Insets the thumb rectangle by the stroke width on every side, so the thumb shows as a ring
    // of that width around the inner circle.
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
    // For LTR checked or RTL unchecked, the right edge is placed back from the bar's end and
    // circleScaleX widens the thumb leftwards. Otherwise the left edge is placed from the start
    // and the thumb widens rightwards. Example: LTR checked with barWidth 40, circlePadding 2,
    // padding 2, defaultTranslation 16, circleTranslation 16, outerCircleWidth 20 and scaleX 1
    // gives right = 40 − 2 − 0 + 2 = 40 and left = 20.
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
    // Only the width is stretched; the height stays outerCircleWidth and is centred in the bar.
    // For example, barHeight 24, width 20 and padding 2 give top 4 and bottom 24.
    val top = (bean.barHeight - bean.outerCircleWidth) / 2f + bean.padding
    val bottom = top + bean.outerCircleWidth
    outerCircleRectF.set(left, top, right, bottom)
  }

  override fun <T : View> initAnimator(target: T) {
    initToggleAnimator(target)
  }

  override fun initPaint() {
  }

  override fun <T : View> animateWhenStateChanged(
    target: T,
    checked: Boolean,
    isRtl: Boolean,
    bean: NearSwitchPropertyBean
  ) {
    // defaultTranslation puts the thumb at the far end: in LTR when checked, in RTL when
    // unchecked.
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
    circleTranslationAnimator.duration = 383
    val innerCircleAlpha = if (checked) 0f else 1f
    val circleColorAlphaAnimator =
      ObjectAnimator.ofFloat(target, "innerCircleAlpha", bean.innerCircleAlpha, innerCircleAlpha)
        .apply {
          duration = 100
        }
    val barEndColor = if (checked) bean.barCheckedColor else bean.barUnCheckedColor
    val barColorAnimator = ObjectAnimator.ofInt(target, "barColor", bean.barColor, barEndColor).apply {
      setEvaluator(ArgbEvaluator())
      duration = 450
    }
    // A running toggle is stopped before it is replaced, so two sets do not drive the same
    // properties.
    if (toggleAnimator?.isRunning == true) {
      toggleAnimator?.cancel()
      toggleAnimator?.end()
    }
    toggleAnimator = AnimatorSet().apply {
      // An interpolator set on an AnimatorSet is applied to every child, including the reused
      // scale animators.
      interpolator = this@NearSwitchTheme4.interpolator
      play(scaleXEnlargeAnimator).with(scaleXShrinkAnimator).with(circleTranslationAnimator).with(circleColorAlphaAnimator).with(barColorAnimator)
    }
    toggleAnimator?.start()
  }

  override fun modifyWhenStateChanged(checked: Boolean, bean: NearSwitchPropertyBean) {
    // Writes the same end state as the animation, but directly. checked != isRtlLayout is true for
    // LTR checked and for RTL unchecked.
    bean.circleTranslation = if (checked != isRtlLayout) bean.defaultTranslation else 0
    bean.innerCircleAlpha = if (checked) 0f else 1f
    bean.barColor = if (checked) bean.barCheckedColor else bean.barUnCheckedColor
  }

  override fun onDraw(
    canvas: Canvas,
    checked: Boolean,
    enabled: Boolean,
    isRtl: Boolean,
    bean: NearSwitchPropertyBean
  ) {
    // Cached for modifyWhenStateChanged, which has no view to ask.
    isRtlLayout = isRtl
    setOuterCircleRectF(checked, isRtl, bean)
    if (bean.isDrawInner) setInnerCircleRectF(bean)
    drawBar(canvas, checked, enabled, bean)
    drawOuterCircle(canvas, checked, enabled, bean)
    if (bean.isDrawInner) drawInnerCircle(canvas, checked, enabled, bean)
  }

  override fun onJumpDrawablesToCurrentState() {
    // Ending the set snaps every animated property to its end value.
    if (toggleAnimator?.isStarted == true) {
      toggleAnimator?.end()
    }
  }

  override fun onMeasureInit(checked: Boolean, view: View, bean: NearSwitchPropertyBean) {
    // Seeds the resting state before the first draw, matching modifyWhenStateChanged but taking
    // the layout direction from the view.
    val isRtl = NearViewUtil.isRtl(view)
    isRtlLayout = isRtl
    if (isRtl) {
      bean.circleTranslation = if (checked) 0 else bean.defaultTranslation
    } else {
      bean.circleTranslation = if (checked) bean.defaultTranslation else 0
    }
    bean.innerCircleAlpha = if (checked) 0f else 1f
    bean.barColor = if (checked) bean.barCheckedColor else bean.barUnCheckedColor
  }

  override fun getCircleRect(): RectF {
    return outerCircleRectF
  }

}
