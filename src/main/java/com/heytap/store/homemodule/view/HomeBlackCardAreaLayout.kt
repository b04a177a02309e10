package com.heytap.store.homemodule.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import com.oneplus.member.R

/**
 * The first card under the black-card header: once clipped, its top corners are rounded so it tucks
 * under the header's card.
 */
class HomeBlackCardAreaLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val radius = resources.getDimension(R.dimen.pf_home_black_card_area_radius)

    fun setClip(clip: Boolean) {
        if (clip) {
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // The rectangle runs a radius below the bottom, so only the top corners are round.
                    outline.setRoundRect(0, 0, view.width, view.height + radius.toInt(), radius)
                }
            }
        } else {
            outlineProvider = ViewOutlineProvider.BACKGROUND
        }
        clipToOutline = clip
    }
}
