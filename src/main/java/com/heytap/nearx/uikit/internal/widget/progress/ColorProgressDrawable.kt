/*
 * Draws a circular progress ring, either animated without end or filled to a set level. Both modes
 * draw through the nested Ring, which holds the two paints and paints a background circle and then
 * a rounded arc. In indeterminate mode a repeating animator moves a rotation angle and invalidates
 * on each update. In determinate mode the drawable level sets the sweep angle. The color, width,
 * alpha and filter setters pass their values to Ring and then invalidate; start and stop do
 * nothing unless indeterminate.
 */
package com.heytap.nearx.uikit.internal.widget.progress

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator
import kotlin.math.abs

internal class ColorProgressDrawable(context: Context, private val mIsIndeterminate: Boolean) : Drawable(), Animatable,
    CircleProgressDrawable {

    /**
     * 进度条类
     */
    private val mRing = Ring()

    /**
     * 控制不间断进度条运动的动画
     */
    private var mProgressAnimator: ValueAnimator? = null

    /**
     * 对应画布每阶段转动进度
     */
    private var mCurrentStepProgress: Float = 0.toFloat()

    /**
     * 不对定进度条时候的转动弧度
     */
    private var mSweepAngle: Float = 0.toFloat()

    init {
        if (mIsIndeterminate) {
            // The animator exists only in indeterminate mode, so start, stop and isRunning act on
            // it only then.
            setupAnimator()
        }

    }

    /**
     * 属性动画初始化
     */
    private fun setupAnimator() {
        mProgressAnimator = ValueAnimator.ofFloat(0.toFloat(), 1f)
        // The 480 ms cycle repeats without end, so updates keep arriving until the animator is
        // cancelled.
        mProgressAnimator!!.duration = ONE_CYCLE_DURATION.toLong()
        mProgressAnimator!!.interpolator = LinearInterpolator()
        mProgressAnimator!!.repeatCount = ValueAnimator.INFINITE
        mProgressAnimator!!.repeatMode = ValueAnimator.RESTART
        mProgressAnimator!!.addUpdateListener {
            // The animated fraction is never read: each update adds 6 degrees, so the speed
            // follows the frame rate. The value wraps at 360, so 354 + 6 gives 0.
            mCurrentStepProgress = (mCurrentStepProgress + PROGRESS_POINT_COUNT) % 360
            invalidateSelf()
        }
    }

    /**
     * 绘图
     *
     * @param canvas 画布
     */
    override fun draw(canvas: Canvas) {
        // Ring uses centerX for both axes of the circle, and neither value adds the bounds offset.
        val centerX = bounds.width() / 2
        val centerY = bounds.height() / 2
        if (mIsIndeterminate) {
            mRing.drawIndeterminate(canvas, centerX, centerY, mCurrentStepProgress)
        } else {
            mRing.drawProgress(canvas, centerX, centerY, mSweepAngle)
        }
    }

    override fun isRunning(): Boolean {
        return if (mProgressAnimator != null) {
            mProgressAnimator!!.isRunning
        } else {
            false
        }
    }


    /**
     * 计算旋转角度
     *
     * @param level int: 进度
     * @return boolean
     */
    override fun onLevelChange(level: Int): Boolean {
        if (mIsIndeterminate) {
            // Indeterminate drawables ignore levels and leave them to the base class.
            return super.onLevelChange(level)
        }
        // Levels run from 0 to 10000, so 2500 gives a 90-degree sweep and 10000 a full circle.
        mSweepAngle = 360f * level / 10000f
        invalidateSelf()
        return true
    }

    override fun setAlpha(alpha: Int) {
        mRing.setAlpha(alpha)
        invalidateSelf()
    }

    override fun setBgCircleColor(color: Int) {
        mRing.setBgColor(color)
        invalidateSelf()
    }

    override fun setCircleColor(color: Int) {
        mRing.setColor(color)
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        mRing.setColorFilter(colorFilter)
        invalidateSelf()
    }

    override fun setStrokeWidth(width: Float) {
        mRing.setStrokeWidth(width)
        invalidateSelf()
    }

    override fun start() {
        if (mProgressAnimator != null) {
            // Cancelling before starting makes each call restart the cycle from the beginning.
            mProgressAnimator!!.cancel()
            mProgressAnimator!!.start()
        }
    }

    override fun stop() {
        if (mProgressAnimator != null) {
            mProgressAnimator!!.cancel()
        }
    }

    /**
     * Exposes this drawable through the CircleProgressDrawable interface.
     */
    override fun getDrawable(): Drawable = this

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    /**
     * 绘制进度条
     */
    private class Ring internal constructor() {
        private var mProgressBarColor = Color.RED

        private var mProgressBarBgColor = Color.LTGRAY

        private var mStrokeWidth = 10f
        private var mBackGroundPaint: Paint? = null
        private var mProgressPaint: Paint? = null

        init {
            // The paints are built here, so the non-null assertions in the setters and draw
            // methods hold.
            init()
        }

        internal fun drawIndeterminate(canvas: Canvas, centerX: Int, centerY: Int, mCurrentStepProgress: Float) {
            // The stroke width is taken off the half-width, so a 100-wide bounds with a 10 stroke
            // gives radius 40 and an oval from 10 to 90.
            val radius = centerX - mStrokeWidth
            val center = centerX.toFloat()
            val left = center - radius
            val right = center + radius
            val oval = RectF(left, left, right, right)
            canvas.drawCircle(center, center, radius, mBackGroundPaint!!)
            canvas.save()
            // The canvas turns -90 degrees so that angle 0 points up.
            canvas.rotate(ORIGINAL_ANGLE.toFloat(), center, centerY.toFloat())
            // The arc starts 30 degrees behind the current angle.
            val startAngle = mCurrentStepProgress - SWIPT_ANGEL_HALF
            // The sweep grows from 60 degrees at angle 0 to 120 at 180, then shrinks back to 60 at
            // 360, so the arc stretches and contracts once per turn.
            val sweep = SWIPT_ANGEL * (2 - abs((180f - mCurrentStepProgress) / 180f))
            canvas.drawArc(oval, startAngle, sweep, false, mProgressPaint!!)
            // The restore undoes the rotation so the next draw starts unrotated.
            canvas.restore()
        }

        internal fun drawProgress(canvas: Canvas, centerX: Int, centerY: Int, currentAngle: Float) {
            val radius = centerX - mStrokeWidth
            val center = centerX.toFloat()
            val left = center - radius
            val right = center + radius
            val oval = RectF(left, left, right, right)

            canvas.drawCircle(center, center, radius, mBackGroundPaint!!)
            canvas.save()
            canvas.rotate(ORIGINAL_ANGLE.toFloat(), center, centerY.toFloat())

            // The arc starts at the top and sweeps clockwise by the angle the level sets.
            canvas.drawArc(oval, 0f, currentAngle, false, mProgressPaint!!)

            canvas.restore()
        }

        /**
         * 初始化画笔
         */
        internal fun init() {
            mProgressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            mProgressPaint!!.style = Paint.Style.STROKE
            mProgressPaint!!.color = mProgressBarColor
            mProgressPaint!!.strokeWidth = mStrokeWidth
            mProgressPaint!!.strokeCap = Paint.Cap.ROUND
            mBackGroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            mBackGroundPaint!!.color = mProgressBarBgColor
            mBackGroundPaint!!.style = Paint.Style.STROKE
            mBackGroundPaint!!.strokeWidth = mStrokeWidth
        }


        internal fun setBgColor(color: Int) {
            mProgressBarBgColor = color
            mBackGroundPaint!!.color = mProgressBarBgColor
        }

        internal fun setColor(color: Int) {
            mProgressBarColor = color
            mProgressPaint!!.color = mProgressBarColor
        }

        internal fun setStrokeWidth(width: Float) {
            mStrokeWidth = width
            // Both paints share one stroke width, so the arc and the background ring stay aligned.
            mProgressPaint!!.strokeWidth = mStrokeWidth
            mBackGroundPaint!!.strokeWidth = mStrokeWidth
        }

        internal fun setAlpha(alpha: Int) {
            // Only the progress arc takes the alpha; the background circle keeps its own color.
            mProgressPaint!!.alpha = alpha
        }

        internal fun setColorFilter(colorFilter: ColorFilter?) {
            // The color filter applies only to the progress paint.
            mProgressPaint!!.colorFilter = colorFilter
        }

    }

    /**
     * SWIPT_ANGEL_HALF comes from integer division of SWIPT_ANGEL.
     */
    companion object {

        /**
         * 执行动画的进度点
         */
        private val PROGRESS_POINT_COUNT = 6
        /**
         * 动画的周期
         */
        private val ONE_CYCLE_DURATION = 6 * 80
        /**
         * 原始角度
         */
        private val ORIGINAL_ANGLE = -90
        /**
         * 扫过角度
         */
        private val SWIPT_ANGEL = 60
        /**
         * 扫过角度的一半
         */
        private val SWIPT_ANGEL_HALF = SWIPT_ANGEL / 2
    }
}
