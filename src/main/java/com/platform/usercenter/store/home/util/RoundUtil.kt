/*
 * Clips a view to a rounded rectangle with the given radius in dp. It does this through an outline
 * provider, which the system asks for the outline at the view's current size.
 */
package com.platform.usercenter.store.home.util

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

import com.heytap.store.base.core.util.DisplayUtil

object RoundUtil {

    /**
     * 给view设置圆角
     */
    fun setViewRound(view: View, radiusDp: Float) {
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                // 圆角半径
                outline.setRoundRect(0, 0, v.width, v.height, DisplayUtil.dip2px(radiusDp).toFloat())
                v.clipToOutline = true
            }
        }
    }
}
