/*
 * Shrinks and fades a pager's cards by their distance from the current one, as far as one page
 * away. Both effects stay off until setType turns them on.
 */
package com.heytap.store.platform.share.view

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.min

/** The cards beside the current one shrink and/or fade, as [setType] says, by their distance from it. */
class ScaleAlphaPageTransformer : ViewPager2.PageTransformer {
    private var scale = false
    private var alpha = false

    fun setType(scale: Boolean, alpha: Boolean) {
        this.scale = scale
        this.alpha = alpha
    }

    /**
     * Distance is capped at 1. For position 0.5 the scale is 0.95 and alpha 0.75; at one page or
     * more they reach 0.9 and 0.5.
     */
    override fun transformPage(page: View, position: Float) {
        val distance = min(1f, abs(position))
        if (scale) {
            page.scaleX = 1f - (1f - MIN_SCALE) * distance
            page.scaleY = page.scaleX
        }
        if (alpha) {
            page.alpha = 1f - (1f - MIN_ALPHA) * distance
        }
    }

    companion object {
        private const val MIN_SCALE = 0.9f
        private const val MIN_ALPHA = 0.5f
    }
}
