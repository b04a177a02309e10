/*
 * Cross-fades ViewPager2 pages in place instead of sliding them. Each page within one page-length
 * of the center is shifted back by its own scroll offset so it stays over the current page, and
 * its alpha falls linearly with distance. Pages further away are made fully transparent.
 */
package com.heytap.store.homemodule.widget

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class FadePagerTransformer @JvmOverloads constructor(var orientation: Int = ViewPager2.ORIENTATION_HORIZONTAL) : ViewPager2.PageTransformer {

    companion object {
        const val MIN_ALPHA = 0f
    }

    override fun transformPage(page: View, position: Float) {
        //滑动方向上的页面长度
        val length = if(orientation==ViewPager2.ORIENTATION_HORIZONTAL) page.width else page.height
        when {
            position < -1 -> {
                // ViewPager2左侧的界限，以下不用处理
                page.alpha = MIN_ALPHA
            }
            position <= 1 -> {
                if (position < 0) {
                    //动画
                    if (orientation == ViewPager2.ORIENTATION_VERTICAL) {
                        page.translationY = -length * position
                    } else {
                        // Shifting by -length*position undoes the pager's scroll offset. For
                        // example, at position 0.5 on a 1080px-wide page the page moves -540px and
                        // so stays on screen.
                        page.translationX = -length * position
                    }
                } else {
                    //动画
                    if (orientation == ViewPager2.ORIENTATION_VERTICAL) {
                        page.translationY = -length * position
                    } else {
                        page.translationX = -length * position
                    }

                }
                // At position 0.5 alpha is 0.5, at ±1 it is 0, and at 0 it is 1.
                page.alpha = MIN_ALPHA.coerceAtLeast(1 - abs(position))
            }

            else -> {
                // ViewPager2当前在最后，不用处理其他页面了
                page.alpha = MIN_ALPHA
            }
        }
    }


}
