/*
 * Page-indicator theme that matches NearPageIndicatorTheme1: white dots, a trace color from the
 * theme's nxColorPrimary attribute, and stroke style turned on.
 */
package com.heytap.nearx.uikit.internal.widget

import android.content.Context
import android.graphics.Color
import android.widget.ImageView

import com.heytap.nearx.uikit.utils.NearDrawableUtil
import com.heytap.nearx.uikit.utils.NearThemeUtil
import com.oneplus.member.R

class NearPageIndicatorTheme4 : NearPageIndicatorDelegate {

    override fun initDotColor(): Int {
        return Color.WHITE
    }

    override fun initTraceDotColor(context: Context): Int {
        return NearThemeUtil.getAttrColor(context, R.attr.nxColorPrimary, 0)
    }

    override fun initStrokeStyle(): Boolean {
        return true
    }

    /**
     * Only isHits affects the result, choosing the stroked dot over the plain dot. The passed
     * color plays no part.
     */
    override fun buildDotBackground(context: Context, dotView: ImageView, colorCurrent: Int, isHits: Boolean) {
        dotView.setImageDrawable(NearDrawableUtil.getCompatDrawable(context, when (isHits) {
            true -> R.drawable.nx_page_indicator_dot_stroke
            else -> R.drawable.nx_page_indicator_dot
        }))
    }
}
