package com.platform.usercenter.support.util

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

/** The press feedback: a pressed view shrinks a little, and grows back from where it got to. */
object NearPressFeedbackHelper {
    private const val PRESSED_SCALE = 0.92f
    private const val DURATION = 200L

    /** The press progress (0..1) a release resumes from at most: half-way. */
    @JvmStatic
    fun getGuaranteedAnimationValue(view: View): Float = 0.5f

    /** Tracks the press progress from 0 to 1. */
    @JvmStatic
    fun generatePressAnimationRecord(): ValueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION)

    @JvmStatic
    fun generatePressAnimation(view: View): Animation = scale(1f, PRESSED_SCALE)

    /** Grows back to full size from the scale the press progress [value] reached. */
    @JvmStatic
    fun generateResumeAnimation(view: View, value: Float): Animation = scale(1f - (1f - PRESSED_SCALE) * value, 1f)

    private fun scale(from: Float, to: Float) = ScaleAnimation(from, to, from, to,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
        duration = DURATION
        fillAfter = true
    }
}
