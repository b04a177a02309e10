/*
 * Draws the same kind of pill-shaped switch from NearSwitchPropertyBean values, but a toggle also
 * stretches the circle horizontally while it slides. initAnimator must run first, because it sets
 * the lateinit interpolator and the two circleScaleX animators that every toggle reuses. A toggle
 * plays the stretch, a 383 ms slide, a 100 ms inner-circle fade and a 450 ms bar color fade
 * together in one AnimatorSet. modifyWhenStateChanged instead jumps the bean to the end values.
 * onDraw rebuilds the circle rectangles from the bean on every call, then paints the bar, outer
 * circle and inner circle in that order.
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

/**
 * Switch style whose circle stretches horizontally while it slides;
 * the shrink back ends together with the translation.
 */
class NearSwitchTheme3 : NearSwitchDelegate {
    private lateinit var interpolator: Interpolator
    private var toggleAnimator: AnimatorSet? = null
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val outerCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val innerCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val outerCircleRectF = RectF()
    private val innerCircleRectF = RectF()
    /**
     * Created once in initToggleAnimator and added to every toggle's set, so a running set must be
     * stopped before they are reused.
     */
    private lateinit var scaleXEnlargeAnimator: Animator
    private lateinit var scaleXShrinkAnimator: Animator
    /**
     * Direction recorded by onMeasureInit for modifyWhenStateChanged, which receives no direction
     * of its own.
     */
    private var isRtlLayout = false

    override fun getCircleRect(): RectF = outerCircleRectF

    override fun <T : View> initAnimator(target: T) {
        initToggleAnimator(target)
    }

    /**
     * Nothing to prepare; the paints keep their default fill style.
     */
    override fun initPaint() {
    }

    private fun <T : View> initToggleAnimator(target: T) {
        interpolator = PathInterpolatorCompat.create(0.3f, 0f, 0.1f, 1f)
        // Enlarge runs from 0 to 133 ms. Shrink waits 133 ms and then runs for 250 ms, so it ends
        // at 383 ms, the same moment the translation ends. Both write circleScaleX, but never at
        // the same time.
        scaleXEnlargeAnimator = ObjectAnimator.ofFloat(target, "circleScaleX", 1.0f, 1.3f)
        scaleXEnlargeAnimator.duration = 133
        scaleXShrinkAnimator = ObjectAnimator.ofFloat(target, "circleScaleX", 1.3f, 1.0f)
        scaleXShrinkAnimator.startDelay = 133
        scaleXShrinkAnimator.duration = 250
    }

    /**
     * Unlike the other theme, this sets neither circleColor nor padding, so padding keeps whatever
     * value the bean already holds.
     */
    override fun onMeasureInit(checked: Boolean, view: View, bean: NearSwitchPropertyBean) {
        val isRtlOrientation = NearViewUtil.isRtl(view)
        isRtlLayout = isRtlOrientation
        if (isRtlOrientation) {
            bean.circleTranslation = if (!checked) bean.defaultTranslation else 0
        } else {
            bean.circleTranslation = if (checked) bean.defaultTranslation else 0
        }
        bean.innerCircleAlpha = if (checked) 0f else 1f
        bean.barColor = if (checked) bean.barCheckedColor else bean.barUnCheckedColor
    }

    private fun drawBar(canvas: Canvas, checked: Boolean, enabled: Boolean, bean: NearSwitchPropertyBean) {
        canvas.save()
        barPaint.color = bean.barColor

        if (!enabled) {
            if (checked) {
                barPaint.color = bean.barCheckedDisabledColor
            } else {
                barPaint.color = bean.barUncheckedDisabledColor
            }
        }
        val radius = bean.barHeight / 2f
        canvas.drawRoundRect(bean.padding, bean.padding, bean.barWidth + bean.padding, bean.barHeight + bean.padding, radius, radius, barPaint)
        canvas.restore()
    }

    private fun drawOuterCircle(canvas: Canvas, checked: Boolean, enabled: Boolean, bean: NearSwitchPropertyBean) {
        canvas.save()
        canvas.scale(bean.circleScale, bean.circleScale, outerCircleRectF.centerX(), outerCircleRectF.centerY())
        // The outer circle color switches instantly with checked; in this theme only the bar color
        // fades.
        outerCirclePaint.color = if (checked) bean.outerCircleColor else bean.outerCircleUncheckedColor
        if (!enabled) {
            if (checked) {
                outerCirclePaint.color = bean.outerCircleCheckedDisabledColor
            } else {
                outerCirclePaint.color = bean.outerCircleUncheckedDisabledColor
            }
        }
        // outerCircleWidth is also the rect's height, so this radius keeps the ends round and
        // turns the stretched rect into a capsule.
        val radius = bean.outerCircleWidth / 2f
        canvas.drawRoundRect(outerCircleRectF, radius, radius, outerCirclePaint)
        canvas.restore()
    }

    private fun drawInnerCircle(canvas: Canvas, checked: Boolean, enabled: Boolean, bean: NearSwitchPropertyBean) {
        canvas.save()
        canvas.scale(bean.circleScale, bean.circleScale, outerCircleRectF.centerX(), outerCircleRectF.centerY())
        val radius = bean.innerCircleWidth / 2f
        innerCirclePaint.color = bean.innerCircleColor
        if (!enabled) {
            if (checked) {
                innerCirclePaint.color = bean.innerCircleCheckedDisabledColor
            } else {
                innerCirclePaint.color = bean.innerCircleUncheckedDisabledColor
            }
        }
        // Alpha is applied only while checked; when unchecked, the paint keeps the alpha that
        // setColor took from the color. The 100 ms fade is therefore visible only when turning on.
        if (checked) {
            innerCirclePaint.alpha = (bean.innerCircleAlpha * 0xFF).toInt()
        }
        canvas.drawRoundRect(innerCircleRectF, radius, radius, innerCirclePaint)
        canvas.restore()
    }

    /**
     * Checked left-to-right and unchecked right-to-left fix the right edge and widen the circle
     * leftward; the other two cases fix the left edge and widen it rightward. For example,
     * outerCircleWidth 20 at circleScaleX 1.3 is 26 px wide, so with the right edge fixed at 66
     * the left edge moves from 46 to 40.
     */
    private fun setOuterCircleRectF(checked: Boolean, isRTL: Boolean, bean: NearSwitchPropertyBean) {
        val left: Float
        val right: Float
        if (checked) {
            if (!isRTL) {
                right = bean.barWidth - bean.circlePadding - (bean.defaultTranslation - bean.circleTranslation) + bean.padding
                left = right - bean.outerCircleWidth * bean.circleScaleX
            } else {
                left = bean.circlePadding + bean.circleTranslation + bean.padding
                right = left + bean.outerCircleWidth * bean.circleScaleX
            }
        } else {
            if (isRTL) {
                right = bean.barWidth - bean.circlePadding - (bean.defaultTranslation - bean.circleTranslation) + bean.padding
                left = right - bean.outerCircleWidth * bean.circleScaleX
            } else {
                left = bean.circlePadding + bean.circleTranslation + bean.padding
                right = left + bean.outerCircleWidth * bean.circleScaleX
            }
        }
        // Centers the circle vertically on the bar and applies the same padding offset as the bar.
        val top = (bean.barHeight - bean.outerCircleWidth) / 2f + bean.padding
        val bottom = top + bean.outerCircleWidth
        outerCircleRectF.set(left, top, right, bottom)
    }

    /**
     * Must follow setOuterCircleRectF, since it insets the outer rect just computed by the stroke
     * width on every side.
     */
    private fun setInnerCircleRectF(bean: NearSwitchPropertyBean) {
        val left = outerCircleRectF.left + bean.outerCircleStrokeWidth
        val right = outerCircleRectF.right - bean.outerCircleStrokeWidth
        val top = outerCircleRectF.top + bean.outerCircleStrokeWidth
        val bottom = outerCircleRectF.bottom - bean.outerCircleStrokeWidth
        innerCircleRectF.set(left, top, right, bottom)
    }

    /**
     * Unlike cancel, end jumps every child, including the scale animators, to its final value.
     */
    override fun onJumpDrawablesToCurrentState() {
        if (toggleAnimator?.isStarted == true) {
            toggleAnimator?.end()
        }
    }

    /**
     * The rects are rebuilt on every draw because circleTranslation and circleScaleX change from
     * frame to frame during a toggle.
     */
    override fun onDraw(canvas: Canvas, checked: Boolean, enabled: Boolean, isRTL: Boolean, bean: NearSwitchPropertyBean) {
        setOuterCircleRectF(checked, isRTL, bean)
        if (bean.isDrawInner) {
            setInnerCircleRectF(bean)
        }
        drawBar(canvas, checked, enabled, bean)
        drawOuterCircle(canvas, checked, enabled, bean)
        if (bean.isDrawInner) {
            drawInnerCircle(canvas, checked, enabled, bean)
        }
    }

    /**
     * The translation target follows onMeasureInit's direction rule. Alpha and bar color start
     * from the bean's current values, so a toggle made mid-animation carries on from where it was;
     * the scale animators always restart from 1.0.
     */
    override fun <T : View> animateWhenStateChanged(target: T, checked: Boolean, isRtl: Boolean, bean: NearSwitchPropertyBean) {
        val circleTranslationTarget = if (isRtl) {
            if (!checked) bean.defaultTranslation else 0
        } else {
            if (checked) bean.defaultTranslation else 0
        }
        val circleTranslationAnimator = ObjectAnimator.ofInt(target, "circleTranslation", bean.circleTranslation, circleTranslationTarget)
        circleTranslationAnimator.duration = 383L
        val innerCircleAlphaAnimator = ObjectAnimator.ofFloat(target, "innerCircleAlpha", bean.innerCircleAlpha, if (checked) 0f else 1f)
        innerCircleAlphaAnimator.duration = 100L
        val barColorAnimator = ObjectAnimator.ofInt(target, "barColor", bean.barColor, if (checked) bean.barCheckedColor else bean.barUnCheckedColor)
        barColorAnimator.setEvaluator(ArgbEvaluator())
        barColorAnimator.duration = 450L

        // Stops the previous set, which holds the same scale animators that are about to be added
        // to the new one.
        if (toggleAnimator?.isRunning == true) {
            toggleAnimator?.cancel()
            toggleAnimator?.end()
        }
        toggleAnimator = AnimatorSet()
        // The set's interpolator replaces each child's easing, including that of the delayed
        // shrink.
        toggleAnimator?.interpolator = interpolator
        // All five start together; the shrink's delay and the differing durations stage the
        // motion, and the whole set lasts 450 ms, the length of its longest child.
        toggleAnimator?.play(scaleXEnlargeAnimator)?.with(scaleXShrinkAnimator)?.with(circleTranslationAnimator)?.with(innerCircleAlphaAnimator)?.with(barColorAnimator)
        toggleAnimator?.start()
    }

    override fun modifyWhenStateChanged(checked: Boolean, bean: NearSwitchPropertyBean) {
        // Same direction rule as onMeasureInit, with the inner circle hidden when checked to match
        // the animated end state.
        bean.circleTranslation = if (checked != isRtlLayout) bean.defaultTranslation else 0
        bean.innerCircleAlpha = if (checked) 0f else 1f
        bean.barColor = if (checked) bean.barCheckedColor else bean.barUnCheckedColor
    }


}
