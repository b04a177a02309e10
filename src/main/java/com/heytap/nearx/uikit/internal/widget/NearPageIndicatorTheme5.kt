/*
 * Page-indicator theme that matches NearPageIndicatorTheme2: light-gray dots, black trace at alpha
 * 200 out of 255, and no stroke style.
 */
package com.heytap.nearx.uikit.internal.widget

import android.content.Context
import android.graphics.Color
import android.widget.ImageView

import com.heytap.nearx.uikit.utils.NearDrawableUtil
import com.oneplus.member.R

class NearPageIndicatorTheme5 : NearPageIndicatorDelegate {

    override fun initDotColor(): Int {
        return Color.LTGRAY
    }

    override fun initTraceDotColor(context: Context): Int {
        return Color.argb(200, 0, 0, 0)
    }

    override fun initStrokeStyle(): Boolean {
        return false
    }

    /**
     * Tints the plain dot with colorCurrent and ignores isHits. Nothing is set when the drawable
     * comes back null.
     */
    override fun buildDotBackground(context: Context, dotView: ImageView, colorCurrent: Int, isHits: Boolean) {
        NearDrawableUtil.getCompatDrawable(context, R.drawable.nx_page_indicator_dot)?.let {
            it.setTint(colorCurrent)
            dotView.setImageDrawable(it)
        }
    }
}
