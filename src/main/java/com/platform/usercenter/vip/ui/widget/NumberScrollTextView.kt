package com.platform.usercenter.vip.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A number that rolls up from zero to the value set as its text when it has just grown. */
class NumberScrollTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var duration = DURATION
    private var animator: ValueAnimator? = null

    /** The roll's speed: the usual duration. */
    fun setSpeeds(): NumberScrollTextView {
        duration = DURATION
        return this
    }

    /** Shows the text's number, rolling up to it when [animate]; text that is not a number just shows. */
    fun start(animate: Boolean) {
        animator?.cancel()
        val target = text?.toString()?.toLongOrNull() ?: return
        if (!animate) return
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration).apply {
            addUpdateListener { text = (target * it.animatedFraction).toLong().toString() }
            start()
        }
    }

    companion object {
        private const val DURATION = 800L
    }
}
