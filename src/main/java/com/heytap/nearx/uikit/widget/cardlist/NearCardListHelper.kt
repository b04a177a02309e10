package com.heytap.nearx.uikit.widget.cardlist

import android.graphics.drawable.GradientDrawable
import android.view.View

import androidx.preference.Preference

import com.oneplus.member.R

/**
 * Draws the rows of a preference group as one card: the first row gets the card's top corners,
 * the last its bottom corners, a lone row all four.
 */
object NearCardListHelper {
    const val NONE = 0
    const val HEAD = 1
    const val MIDDLE = 2
    const val TAIL = 3
    const val FULL = 4

    /** Where [preference] stands among the visible preferences of its group; NONE outside a group. */
    @JvmStatic
    fun getPositionInGroup(preference: Preference): Int {
        val group = preference.parent ?: return NONE
        val visible = (0 until group.preferenceCount).map { group.getPreference(it) }.filter { it.isVisible }
        val index = visible.indexOf(preference)
        return when {
            index < 0 -> NONE
            visible.size == 1 -> FULL
            index == 0 -> HEAD
            index == visible.size - 1 -> TAIL
            else -> MIDDLE
        }
    }

    /** Gives [view] the card background for [position]; NONE leaves its background as it is. */
    @JvmStatic
    fun setItemCardBackground(view: View, position: Int) {
        if (position == NONE) return
        val radius = view.resources.getDimension(R.dimen.nx_card_list_radius)
        val top = if (position == HEAD || position == FULL) radius else 0F
        val bottom = if (position == TAIL || position == FULL) radius else 0F
        view.background = GradientDrawable().apply {
            setColor(view.context.getColor(R.color.nx_card_list_background))
            cornerRadii = floatArrayOf(top, top, top, top, bottom, bottom, bottom, bottom)
        }
    }
}
