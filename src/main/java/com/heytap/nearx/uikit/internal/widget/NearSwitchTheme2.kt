/*
 * Draws a pill-shaped switch from the values held in NearSwitchPropertyBean: a rounded bar, an
 * outer circle, and an optional inner circle inset by the outer stroke width. onMeasureInit seeds
 * the bean for the current checked state and layout direction. onDraw then recomputes the circle
 * rectangles and paints the bar, outer circle and inner circle in that order. A toggle either
 * animates the target view's circleTranslation, barColor and circleColor properties together over
 * 225 ms, or, through modifyWhenStateChanged, writes the end values at once. initAnimator must run
 * before the first animated toggle, because it sets the lateinit interpolator.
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

/**
 * Switch style whose circle slides while the bar and circle colors fade between states.
 */
class NearSwitchTheme2 : NearSwitchDelegate {
    /**
     * Cubic-bezier easing created in initToggleAnimator; reading it before initAnimator has run
     * throws, since it is lateinit.
     */
    private lateinit var interpolator: Interpolator
    /**
     * Holds only the latest toggle set; a new set is built for each state change, and the previous
     * one is cancelled if it is still running.
     */
    private var toggleAnimator: AnimatorSet? = null
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val outerCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val innerCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val outerCircleRectF = RectF()
    private val innerCircleRectF = RectF()
    /**
     * Direction recorded by onMeasureInit and read later by modifyWhenStateChanged, which receives
     * no view or direction of its own.
     */
    private var isRtlLayout = false

    /**
     * Returns the live rectangle that onDraw overwrites on each pass, so callers see the geometry
     * of the last draw.
     */
    override fun getCircleRect(): RectF = outerCircleRectF


    override fun <T : View> initAnimator(target: T) {
        initToggleAnimator(target)
    }

    override fun initPaint() {
        barPaint.style = Paint.Style.FILL
    }

    /**
     * The target is not used; only the interpolator is prepared here, while the per-toggle
     * animators are built in animateWhenStateChanged.
     */
    private fun <T : View> initToggleAnimator(target: T) {
        interpolator = PathInterpolatorCompat.create(0.4f, 0f, 0.3f, 1f)
    }

    /**
     * The circle rests at defaultTranslation when checked in left-to-right layouts and when
     * unchecked in right-to-left layouts, and at 0 otherwise. Padding is 2 dp truncated to whole
     * pixels: at density 2.75 this gives 5.5 and then 5 px, and it offsets the bar and circles
     * from the top-left corner.
     */
    override fun onMeasureInit(checked: Boolean, view: View, bean: NearSwitchPropertyBean) {
        val isRtlOrientation = NearViewUtil.isRtl(view)
        isRtlLayout = isRtlOrientation
        if (isRtlOrientation) {
            bean.circleTranslation = if (!checked) bean.defaultTranslation else 0
        } else {
            bean.circleTranslation = if (checked) bean.defaultTranslation else 0
        }
        // The inner circle is hidden when checked; this theme sets innerCircleAlpha only here and
        // never animates it.
        bean.innerCircleAlpha = if (checked) 0f else 1f
        bean.barColor = if (checked) bean.barCheckedColor else bean.barUnCheckedColor
        bean.circleColor = if (checked) bean.outerCircleColor else bean.outerCircleUncheckedColor
        bean.padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, view.resources.displayMetrics).toInt().toFloat()
    }

    private fun drawBar(canvas: Canvas, checked: Boolean, enabled: Boolean, bean: NearSwitchPropertyBean) {
        canvas.save()
        barPaint.color = bean.barColor

        // A disabled switch ignores the animated bar color and uses the fixed disabled color of
        // its state.
        if (!enabled) {
            if (checked) {
                barPaint.color = bean.barCheckedDisabledColor
            } else {
                barPaint.color = bean.barUncheckedDisabledColor
            }
        }
        // A corner radius of half the height makes both ends of the bar fully round.
        val barRadius = bean.barHeight / 2f
        canvas.drawRoundRect(bean.padding, bean.padding, bean.barWidth + bean.padding, bean.barHeight + bean.padding, barRadius, barRadius, barPaint)
        canvas.restore()
    }

    private fun drawOuterCircle(canvas: Canvas, checked: Boolean, enabled: Boolean, bean: NearSwitchPropertyBean) {
        canvas.save()
        // Scaling about the circle's own center keeps it in place while circleScale grows or
        // shrinks it; save and restore confine the scale to this shape.
        canvas.scale(bean.circleScale, bean.circleScale, outerCircleRectF.centerX(), outerCircleRectF.centerY())
        outerCirclePaint.color = bean.circleColor
        if (!enabled) {
            if (checked) {
                outerCirclePaint.color = bean.outerCircleCheckedDisabledColor
            } else {
                outerCirclePaint.color = bean.outerCircleUncheckedDisabledColor
            }
        }
        val radius = bean.outerCircleWidth / 2f
        canvas.drawRoundRect(outerCircleRectF, radius, radius, outerCirclePaint)
        canvas.restore()
    }

    private fun drawInnerCircle(canvas: Canvas, checked: Boolean, enabled: Boolean, bean: NearSwitchPropertyBean) {
        canvas.save()
        // Scales about the outer circle's center so both circles grow together; the centers
        // coincide, because the inner rect is an even inset of the outer one.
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
        // setColor also sets the alpha, so this line must follow it; an innerCircleAlpha of 0.5
        // gives 127.
        innerCirclePaint.alpha = (bean.innerCircleAlpha * 0xFF).toInt()
        canvas.drawRoundRect(innerCircleRectF, radius, radius, innerCirclePaint)
        canvas.restore()
    }

    /**
     * For the same circleTranslation, both branches give the same position; they differ only in
     * which edge stays fixed when circleScaleX widens the circle. Take barWidth 68, circlePadding
     * 4, defaultTranslation 40, outerCircleWidth 20 and padding 2. Checked left-to-right at
     * translation 40 gives right = 68-4-0+2 = 66 and left 46. Unchecked at translation 0 gives
     * left = 4+0+2 = 6 and right 26, so the slide is 40 px.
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
        // Centers the circle vertically on the bar, then shifts it by padding just as the bar is
        // shifted.
        val top = (bean.barHeight - bean.outerCircleWidth) / 2f + bean.padding
        val bottom = top + bean.outerCircleWidth
        outerCircleRectF.set(left, top, right, bottom)
    }

    /**
     * Must run after setOuterCircleRectF, because it insets the freshly computed outer rect by the
     * stroke width on all four sides.
     */
    private fun setInnerCircleRectF(bean: NearSwitchPropertyBean) {
        val left = outerCircleRectF.left + bean.outerCircleStrokeWidth
        val right = outerCircleRectF.right - bean.outerCircleStrokeWidth
        val top = outerCircleRectF.top + bean.outerCircleStrokeWidth
        val bottom = outerCircleRectF.bottom - bean.outerCircleStrokeWidth
        innerCircleRectF.set(left, top, right, bottom)
    }


    /**
     * Unlike cancel, end pushes every child animator to its final value, so the settled state
     * shows at once.
     */
    override fun onJumpDrawablesToCurrentState() {
        if (toggleAnimator?.isStarted == true) {
            toggleAnimator?.end()
        }
    }


    /**
     * The rects are rebuilt on every draw because circleTranslation and circleScaleX may have
     * changed since the last frame; the circles are drawn after the bar so they sit on top.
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
     * The translation target follows the same direction rule as onMeasureInit. Each animator
     * writes its property on the target by name, so the view must expose matching setters for
     * circleTranslation, barColor and circleColor.
     */
    override fun <T : View> animateWhenStateChanged(target: T, checked: Boolean, isRtl: Boolean, bean: NearSwitchPropertyBean) {
        val circleTranslationTarget = if (isRtl) {
            if (!checked) bean.defaultTranslation else 0
        } else {
            if (checked) bean.defaultTranslation else 0
        }
        val circleTranslationAnimator = ObjectAnimator.ofInt(target, "circleTranslation", bean.circleTranslation, circleTranslationTarget)
        circleTranslationAnimator.duration = 225L
        // The colors run from the previous state's fixed color to the new one, not from the
        // current bean color; ArgbEvaluator blends each channel separately instead of
        // interpolating the packed int.
        val barColorAnimator = ObjectAnimator.ofInt(target, "barColor", if (checked) bean.barUnCheckedColor else bean.barCheckedColor, if (checked) bean.barCheckedColor else bean.barUnCheckedColor)
        barColorAnimator.setEvaluator(ArgbEvaluator())
        barColorAnimator.duration = 225L
        val circleColorAnimator = ObjectAnimator.ofInt(target, "circleColor", if (checked) bean.outerCircleUncheckedColor else bean.outerCircleColor, if (checked) bean.outerCircleColor else bean.outerCircleUncheckedColor)
        circleColorAnimator.setEvaluator(ArgbEvaluator())
        circleColorAnimator.duration = 225L

        if (toggleAnimator?.isRunning == true) {
            toggleAnimator?.cancel()
        }
        toggleAnimator = AnimatorSet()
        // The set's interpolator replaces the easing of all three children, which all start
        // together and run for 225 ms.
        toggleAnimator?.interpolator = interpolator
        toggleAnimator?.play(circleTranslationAnimator)?.with(barColorAnimator)?.with(circleColorAnimator)
        toggleAnimator?.start()
    }

    override fun modifyWhenStateChanged(checked: Boolean, bean: NearSwitchPropertyBean) {
        // The test checked != isRtlLayout reproduces onMeasureInit's direction rule: it is true
        // for checked left-to-right and for unchecked right-to-left, and both cases take
        // defaultTranslation.
        bean.circleTranslation = if (checked != isRtlLayout) bean.defaultTranslation else 0
        bean.barColor = if (checked) bean.barCheckedColor else bean.barUnCheckedColor
        bean.circleColor = if (checked) bean.outerCircleColor else bean.outerCircleUncheckedColor
    }
}
