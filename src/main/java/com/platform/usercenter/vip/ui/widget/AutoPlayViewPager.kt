/*
 * Turns pages on the view's own message queue: startAutoPlay clears any pending turn and posts
 * one, each turn posts the next, and detaching drops the pending turn, so a reattached pager stays
 * still until startAutoPlay is called again.
 */
package com.platform.usercenter.vip.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/** A pager that turns to its next page every [delayTime] ms while [isAutoPlay] and shown. */
class AutoPlayViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    var isAutoPlay = false
    var delayTime = 3000L

    private val turn = object : Runnable {
        override fun run() {
            val count = adapter?.count ?: 0
            // With no adapter the count is 0, so the chain of turns ends here.
            if (!isAutoPlay || count <= 1) return
            setCurrentItem(currentItem + 1, true)
            postDelayed(this, delayTime)
        }
    }

    fun startAutoPlay() {
        removeCallbacks(turn)
        if (isAutoPlay) postDelayed(turn, delayTime)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(turn)
        super.onDetachedFromWindow()
    }
}
