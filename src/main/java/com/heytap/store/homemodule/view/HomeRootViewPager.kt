/*
 * A NoInterceptViewPager whose one-argument setCurrentItem skips the scroll animation for distant
 * pages.
 */
package com.heytap.store.homemodule.view

import android.content.Context
import android.util.AttributeSet
import kotlin.math.abs

class HomeRootViewPager :  NoInterceptViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    // Jump without animation when the target page is far away
    override fun setCurrentItem(item: Int) {
            // Going from page 0 to page 3 gives a distance of 3, above the threshold of 2, so the
            // pager jumps there. Going to page 2 falls back to the default smooth scroll.
            if(abs(item - currentItem) > SMOOTH_SCROLL_THRESHOLD){
                setCurrentItem(item, false)
            } else {
                super.setCurrentItem(item)
            }
    }

    companion object {
        private const val SMOOTH_SCROLL_THRESHOLD = 2
    }
}
