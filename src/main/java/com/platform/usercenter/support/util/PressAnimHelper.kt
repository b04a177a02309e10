/*
 * Adds press feedback to a view through a touch listener. On ACTION_DOWN it starts a press
 * Animation from NearPressFeedbackHelper and, once that starts, a ValueAnimator that records
 * progress. On ACTION_UP or ACTION_CANCEL it plays a resume Animation from the recorded progress.
 * Each setAnimation call creates its own listener, so progress and animator belong to one view.
 */
package com.platform.usercenter.support.util

import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation

/**
 * 按压动画辅助类
 */
object PressAnimHelper {

    @JvmStatic
    fun setAnimation(view: View?) {
        val touchListener = object : View.OnTouchListener {
            // Progress reached by the press recorder, capped at the guaranteed value and used as
            // the starting point of the resume animation.
            var mAnimValue: Float = 0.0f
            var mValueAnimator: ValueAnimator? = null

            private fun executeAnimator(view: View) {
                // Stops the recorder so mAnimValue stays fixed while the resume animation is built
                // from it.
                cancelAnimator(mValueAnimator)
                animateNormal(view, mAnimValue)
            }

            private fun executeAnimatorInit(view: View) {
                // Cancels the previous recorder before initAnim replaces it, so only the new one
                // keeps updating mAnimValue.
                cancelAnimator(mValueAnimator)
                initAnim(view)
                animatePress(view, mValueAnimator)
            }

            private fun initAnim(view: View) {
                mAnimValue = 0F
                val guaranteedAnimationValue = NearPressFeedbackHelper.getGuaranteedAnimationValue(view)
                mValueAnimator = NearPressFeedbackHelper.generatePressAnimationRecord()
                mValueAnimator!!.addUpdateListener { animation ->
                    mAnimValue = animation.animatedValue as Float
                    // Caps the stored progress, e.g. with a guaranteed value of 0.6 an update of
                    // 0.8 stores 0.6.
                    if (mAnimValue >= guaranteedAnimationValue) {
                        // 动画进度不超过 guaranteedAnimationValue
                        mAnimValue = guaranteedAnimationValue
                    }
                }
            }

            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                if (event == null) {
                    return false
                }
                if (event.action == MotionEvent.ACTION_DOWN) {
                    executeAnimatorInit(v)
                } else if (event.action == MotionEvent.ACTION_UP) {
                    executeAnimator(v)
                } else if (event.action == MotionEvent.ACTION_CANCEL) {
                    executeAnimator(v)
                }
                // Returning false leaves the view's own touch and click handling running; other
                // actions such as ACTION_MOVE change nothing.
                return false
            }
        }
        view?.setOnTouchListener(touchListener)
    }

    private fun animatePress(view: View?, animator: ValueAnimator?) {
        if (view != null && animator != null) {
            // Stops any press or resume animation still on the view before the new one starts.
            view.clearAnimation()
            val pressAnimation: Animation = NearPressFeedbackHelper.generatePressAnimation(view)
            pressAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    // Starting the recorder here ties its progress to the press animation the user
                    // actually sees.
                    animator.start()
                }

                override fun onAnimationEnd(animation: Animation) {
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
            view.startAnimation(pressAnimation)
        }
    }

    private fun animateNormal(view: View?, value: Float) {
        if (view == null) {
            return
        }
        view.clearAnimation()
        val resumeAnimation: Animation =
            NearPressFeedbackHelper.generateResumeAnimation(view, value)
        view.startAnimation(resumeAnimation)
    }

    private fun cancelAnimator(animator: ValueAnimator?) {
        if (animator != null && animator.isRunning) {
            animator.cancel()
            // Detaches the capping listener so a cancelled recorder can no longer write
            // mAnimValue.
            animator.removeAllUpdateListeners()
        }
    }
}
