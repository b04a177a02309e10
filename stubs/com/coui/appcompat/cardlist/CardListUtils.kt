// Stands in for the maker's COUI widget helper: the card-list tool that draws the rows of a list as
// one card (top corners on the first row, bottom corners on the last).
package com.coui.appcompat.cardlist

import android.graphics.drawable.GradientDrawable
import android.view.View

object CardListUtils {
    const val NONE = 0
    const val HEAD = 1
    const val MIDDLE = 2
    const val TAIL = 3
    const val FULL = 4

    private const val CARD_COLOR = 0xFFFFFFFF.toInt()
    private const val RADIUS_DP = 12F

    /** Where row [position] stands among [count] rows. */
    @JvmStatic
    fun computePosition(count: Int, position: Int): Int = when {
        position < 0 || position >= count -> NONE
        count == 1 -> FULL
        position == 0 -> HEAD
        position == count - 1 -> TAIL
        else -> MIDDLE
    }

    /** Gives [view] the card background for [position]; NONE leaves it as it is. */
    @JvmStatic
    fun applyBackground(view: View, position: Int) {
        if (position == NONE) return
        val radius = RADIUS_DP * view.resources.displayMetrics.density
        val top = if (position == HEAD || position == FULL) radius else 0F
        val bottom = if (position == TAIL || position == FULL) radius else 0F
        view.background = GradientDrawable().apply {
            setColor(CARD_COLOR)
            cornerRadii = floatArrayOf(top, top, top, top, bottom, bottom, bottom, bottom)
        }
    }
}
