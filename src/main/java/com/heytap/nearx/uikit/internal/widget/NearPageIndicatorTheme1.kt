/*
 * Page-indicator theme with white dots, a trace color read from the context theme's nxColorPrimary
 * attribute, and stroke style turned on.
 */
package com.heytap.nearx.uikit.internal.widget

import android.content.Context
import android.graphics.Color
import android.widget.ImageView

import com.heytap.nearx.uikit.utils.NearDrawableUtil
import com.heytap.nearx.uikit.utils.NearThemeUtil
import com.oneplus.member.R

class NearPageIndicatorTheme1 : NearPageIndicatorDelegate {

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
     * colorCurrent is not used here. isHits alone chooses the stroked dot drawable over the plain
     * one.
     */
    override fun buildDotBackground(context: Context, dotView: ImageView, colorCurrent: Int, isHits: Boolean) {
        dotView.setImageDrawable(NearDrawableUtil.getCompatDrawable(context, when (isHits) {
            true -> R.drawable.nx_page_indicator_dot_stroke
            else -> R.drawable.nx_page_indicator_dot
        }))
    }
}
