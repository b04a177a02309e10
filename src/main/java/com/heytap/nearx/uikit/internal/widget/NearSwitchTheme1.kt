/*
 * Draws a switch as a rounded bar, an outer thumb circle and an optional inner circle, all placed
 * and colored from a NearSwitchPropertyBean. On each onDraw, the thumb rectangles are worked out
 * from the bean's translation and scale values before anything is painted. animateWhenStateChanged
 * animates those bean values through property setters on the target view, and onDraw reads them
 * back on later frames. initAnimator must run before the first animateWhenStateChanged, because
 * the scale animators it builds are lateinit and are used in every toggle set.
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

open class NearSwitchTheme1 : NearSwitchDelegate {

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val outerCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val innerCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Reused on every frame. onDraw overwrites both rectangles in place, and getCircleRect hands
     * out this same outer instance.
     */
    private val outerCircleRectF = RectF()
    private val innerCircleRectF = RectF()

    /**
     * Null until the first toggle. Each toggle replaces it with a new set.
     */
    private var toggleAnimator: AnimatorSet? = null
    private lateinit var interpolator: Interpolator
    private lateinit var scaleXEnlargeAnimator: Animator
    private lateinit var scaleXShrinkAnimator: Animator

    /**
     * Uses the bean's current bar color, which may be partway through an animation. When the
     * switch is disabled, a fixed checked or unchecked disabled color is used instead. A corner
     * radius of half the bar height makes the ends fully round. The rectangle is offset by padding
     * on the left and top.
     */
    private fun drawBar(canvas: Canvas, checked: Boolean, enabled: Boolean, bean: NearSwitchPropertyBean) {
        canvas.save()
        barPaint.color = bean.barColor
        if (!enabled) {
            barPaint.color = when (checked) {
                true -> bean.barCheckedDisabledColor
                else -> bean.barUncheckedDisabledColor
            }
        }
        val cornerRadius = bean.barHeight / 2F
        canvas.drawRoundRect(bean.padding, bean.padding, bean.barWidth + bean.padding, bean.barHeight + bean.padding, cornerRadius, cornerRadius, barPaint)
        canvas.restore()
    }

    private fun drawInnerCircle(canvas: Canvas, checked: Boolean, enabled: Boolean, bean: NearSwitchPropertyBean) {
        canvas.save()
        // Scales around the outer circle's center, so the inner circle grows and shrinks with the
        // thumb rather than drifting away from it.
        canvas.scale(bean.circleScale, bean.circleScale, outerCircleRectF.centerX(), outerCircleRectF.centerY())
        val cornerRadius = (bean.innerCircleWidth / 2F)
        innerCirclePaint.color = bean.innerCircleColor
        if (!enabled) {
            innerCirclePaint.color = when (checked) {
                true -> bean.innerCircleCheckedDisabledColor
                else -> bean.innerCircleUncheckedDisabledColor
            }
        }
        // Alpha is scaled after the color is set, because assigning a color also replaces the
        // paint's alpha. Example: innerCircleAlpha 0.5 on an opaque color gives alpha 127.
        innerCirclePaint.alpha = (innerCirclePaint.alpha * bean.innerCircleAlpha).toInt()
        canvas.drawRoundRect(innerCircleRectF, cornerRadius, cornerRadius, innerCirclePaint)
        canvas.restore()
    }

    private fun drawOuterCircle(canvas: Canvas, checked: Boolean, enabled: Boolean, bean: NearSwitchPropertyBean) {
        canvas.save()
        // Uses the uniform circleScale around the thumb's own center. The horizontal stretch from
        // circleScaleX is already part of the rectangle's width.
        canvas.scale(bean.circleScale, bean.circleScale, outerCircleRectF.centerX(), outerCircleRectF.centerY())
        outerCirclePaint.color = when (checked) {
            true -> bean.outerCircleColor
            else -> bean.outerCircleUncheckedColor
        }
        if (!enabled) {
            outerCirclePaint.color = when (checked) {
                true -> bean.outerCircleCheckedDisabledColor
                else -> bean.outerCircleUncheckedDisabledColor
            }
        }
        val cornerRadius = (bean.outerCircleWidth / 2F)
        canvas.drawRoundRect(outerCircleRectF, cornerRadius, cornerRadius, outerCirclePaint)
        canvas.restore()
    }

    /**
     * The curve's control points are (0.3, 0) and (0.1, 1). The enlarge step takes 133 ms and the
     * shrink starts after 133 ms and lasts 250 ms, so the thumb's stretch ends at 383 ms, the same
     * time as the translation animator. ObjectAnimator calls setCircleScaleX on the target, so the
     * view must provide that setter.
     */
    private fun <T : View> initToggleAnimator(target: T) {
        interpolator = PathInterpolatorCompat.create(0.3f, 0.0f, 0.1f, 1.0f)

        scaleXEnlargeAnimator = ObjectAnimator.ofFloat(target, "circleScaleX", 1F, 1.3F).apply {
            duration = 133
        }
        scaleXShrinkAnimator = ObjectAnimator.ofFloat(target, "circleScaleX", 1.3F, 1F).apply {
            startDelay = 133
            duration = 250
        }
    }

    /**
     * Sets the inner circle inside the outer one by outerCircleStrokeWidth on every side, so the
     * outer circle's edge looks like a ring around it. It depends on outerCircleRectF already
     * holding this frame's position.
     */
    private fun setInnerCircleRectF(bean: NearSwitchPropertyBean) {
        innerCircleRectF.let {
            val left = outerCircleRectF.left + bean.outerCircleStrokeWidth
            val right = outerCircleRectF.right - bean.outerCircleStrokeWidth
            val top = outerCircleRectF.top + bean.outerCircleStrokeWidth
            val bottom = outerCircleRectF.bottom - bean.outerCircleStrokeWidth
            it.set(left, top, right, bottom)
        }
    }

    /**
     * The checked LTR case and the unchecked RTL case anchor the right edge, so a circleScaleX
     * above 1 stretches the thumb toward the center. The other cases anchor the left edge.
     * Example: barWidth 40, circlePadding 2, padding 4, width 20, scale 1. Checked LTR with
     * circleTranslation equal to defaultTranslation gives right 42 and left 22. Unchecked LTR with
     * translation 0 gives left 6 and right 26.
     */
    private fun setOuterCircleRectF(checked: Boolean, isRtl: Boolean, bean: NearSwitchPropertyBean) {
        var left = 0F
        var right = 0F
        when {
            checked -> {
                when (isRtl) {
                    false -> {
                        right = bean.barWidth - bean.circlePadding - (bean.defaultTranslation - bean.circleTranslation) + bean.padding
                        left = right - bean.outerCircleWidth * bean.circleScaleX
                    }
                    else -> {
                        left = bean.circlePadding + bean.circleTranslation + bean.padding
                        right = left + bean.outerCircleWidth * bean.circleScaleX
                    }
                }
            }
            else -> {
                when (isRtl) {
                    true -> {
                        right = bean.barWidth - bean.circlePadding - (bean.defaultTranslation - bean.circleTranslation) + bean.padding
                        left = right - bean.outerCircleWidth * bean.circleScaleX
                    }
                    else -> {
                        left = bean.circlePadding + bean.circleTranslation + bean.padding
                        right = left + bean.outerCircleWidth * bean.circleScaleX
                    }
                }
            }
        }

        // Centers the thumb vertically on the bar. For example, barHeight 24 and outerCircleWidth
        // 20 give top 2 + padding.
        val top = (bean.barHeight - bean.outerCircleWidth) / 2F + bean.padding
        val bottom = top + bean.outerCircleWidth
        outerCircleRectF.set(left, top, right, bottom)
    }

    /**
     * Jumps the bean straight to the end state with no animation: thumb translation, inner circle
     * alpha (hidden when checked) and bar color.
     */
    override fun modifyWhenStateChanged(checked: Boolean, bean: NearSwitchPropertyBean) {
        bean.circleTranslation = when (checked) {
            true -> bean.defaultTranslation
            else -> 0
        }
        bean.innerCircleAlpha = when (checked) {
            true -> 0F
            else -> 1F
        }
        bean.barColor = when (checked) {
            true -> bean.barCheckedColor
            else -> bean.barUnCheckedColor
        }
    }

    override fun getCircleRect(): RectF {
        return outerCircleRectF
    }

    /**
     * Works out the direction from the view. In RTL the translation values are swapped, so an
     * unchecked RTL switch gets defaultTranslation and the right-anchored placement in
     * setOuterCircleRectF.
     */
    override fun onMeasureInit(checked: Boolean, view: View, bean: NearSwitchPropertyBean) {
        val isRtl = NearViewUtil.isRtl(view)
        if (isRtl) {
            bean.circleTranslation = when (checked) {
                false -> bean.defaultTranslation
                else -> 0
            }
        } else {
            bean.circleTranslation = when (checked) {
                true -> bean.defaultTranslation
                else -> 0
            }
        }
        // Shows the inner circle only when the switch is unchecked. The Int result is converted to
        // Float for the bean.
        bean.innerCircleAlpha = when (checked) {
            false -> 1
            else -> 0
        }.toFloat()

        bean.barColor = when (checked) {
            true -> bean.barCheckedColor
            else -> bean.barUnCheckedColor
        }
    }

    override fun initPaint() {
    }

    override fun <T : View> initAnimator(target: T) {
        initToggleAnimator(target)
    }

    /**
     * Each animator starts from the bean's current value rather than a fixed end. If the switch is
     * toggled again mid-animation, motion continues from where the thumb and colors are now.
     */
    override fun <T : View> animateWhenStateChanged(target: T, checked: Boolean, isRtl: Boolean, bean: NearSwitchPropertyBean) {
        val translationVal = when (isRtl) {
            false -> when (checked) {
                true -> bean.defaultTranslation
                else -> 0
            }
            else -> when (checked) {
                false -> bean.defaultTranslation
                else -> 0
            }
        }
        val circleTranslationAnimator =
                ObjectAnimator.ofInt(target, "circleTranslation", bean.circleTranslation, translationVal).apply {
                    duration = 383
                }

        val innerCircleAlphaAnimator =
                ObjectAnimator.ofFloat(target, "innerCircleAlpha", bean.innerCircleAlpha, when (checked) {
                    true -> 0F
                    else -> 1F
                }).apply {
                    duration = 100
                }

        // ArgbEvaluator blends each color channel separately. A plain Int interpolation would pass
        // through unrelated colors.
        val barColorAnimator =
                ObjectAnimator.ofInt(target, "barColor", bean.barColor, when (checked) {
                    true -> bean.barCheckedColor
                    else -> bean.barUnCheckedColor
                }).apply {
                    setEvaluator(ArgbEvaluator())
                    duration = 450
                }

        // The running set is stopped before a new one is built, so two sets never drive the same
        // properties at once.
        if (toggleAnimator != null && toggleAnimator?.isRunning == true) {
            toggleAnimator?.cancel()
            toggleAnimator?.end()
        }
        toggleAnimator = AnimatorSet()
        // Setting the interpolator on the set applies the same curve to every child animator. The
        // set finishes when its longest child, the 450 ms bar color, finishes.
        toggleAnimator?.interpolator = interpolator
        toggleAnimator?.play(scaleXEnlargeAnimator)
                ?.with(scaleXShrinkAnimator)
                ?.with(circleTranslationAnimator)
                ?.with(innerCircleAlphaAnimator)
                ?.with(barColorAnimator)

        toggleAnimator?.start()
    }

    /**
     * The order matters. The outer rectangle must be computed before the inner one, which is
     * derived from it. The bar is painted first so both circles appear on top, with the inner
     * circle last.
     */
    override fun onDraw(canvas: Canvas, checked: Boolean, enabled: Boolean, isRtl: Boolean, bean: NearSwitchPropertyBean) {
        setOuterCircleRectF(checked, isRtl, bean)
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
     * end() moves every child animator to its final value, so the bean shows the settled state at
     * once.
     */
    override fun onJumpDrawablesToCurrentState() {
        if (toggleAnimator != null && toggleAnimator?.isStarted == true) {
            toggleAnimator?.end()
        }
    }

}
