/*
 * Lays ViewPager2 pages out as a card stack: pages at or left of position 0 stay full size and
 * opaque, the next three are faded, shrunk and pulled left behind the current page, and pages past
 * 3 are hidden.
 */
package com.platform.usercenter.store.home.adapter

import android.view.View

import androidx.viewpager2.widget.ViewPager2

class StackCardPageTransformer : ViewPager2.PageTransformer {

    override fun transformPage(view: View, position: Float) {
        if (position > 3){
            view.visibility = View.GONE
            return
        }else{
            view.visibility = View.VISIBLE
        }
        // For example, position 0.5 gives alpha 0.75, 1.5 gives 0.3 and 2.5 gives 0.05.
        view.alpha = when {
            position <= 0 -> 1.0f
            position > 0f && position <= 1f -> {
                0.5f + 0.5f * (1f - position)
            }
            position > 1f && position <= 2f -> {
                0.1f + 0.4f * (2f - position)
            }
            else -> 0.1f * (3 - position)
        }
        // A page 1000 wide at position 1 gets scale 0.9 and translationZ 18.
        val scaleFactor = (view.width - 100 * position) / view.width.toFloat()
        view.translationZ = 20 * scaleFactor

        if (position <= 0) {
            view.scaleX = 1f
            view.scaleY = 1f
            view.translationX = view.width / 3f * position
            view.isClickable = true
        } else if (position > 0) {
            view.scaleX = scaleFactor * 1f
            view.scaleY = scaleFactor * 1f
            view.translationX = -view.width * position + 61 * position
            view.isClickable = false
        }
    }
}
