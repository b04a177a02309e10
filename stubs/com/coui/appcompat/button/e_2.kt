// Stands in for the maker's COUI widget: the COUI button helper (its class name is obfuscated in the
// callers), which gives a button the kit's press feedback. Callers make one and drop it.
package com.coui.appcompat.button

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.StateListAnimator
import android.view.View

/** Makes [button] shrink a little while it is pressed; [style] is the kit's button style (2 for a filled button). */
class e_2(button: View, style: Int) {
    init {
        fun scaleTo(scale: Float) = AnimatorSet().apply {
            playTogether(ObjectAnimator.ofFloat(button, View.SCALE_X, scale), ObjectAnimator.ofFloat(button, View.SCALE_Y, scale))
            duration = 200
        }
        button.stateListAnimator = StateListAnimator().apply {
            addState(intArrayOf(android.R.attr.state_pressed), scaleTo(if (style == 2) 0.92F else 0.96F))
            addState(intArrayOf(), scaleTo(1F))
        }
    }
}
