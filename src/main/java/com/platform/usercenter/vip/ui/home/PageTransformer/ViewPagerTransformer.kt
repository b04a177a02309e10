package com.platform.usercenter.vip.ui.home.PageTransformer

import android.view.View
import androidx.viewpager.widget.ViewPager

/** The carousel's pages: side pages shrink a little and keep [marginPx] between them. */
class ViewPagerTransformer(private val marginPx: Int) : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val scale = 1f - 0.1f * Math.min(1f, Math.abs(position))
        page.scaleY = scale
        page.translationX = -position * marginPx
    }
}
