// Stands in for the maker's COUI widget: the COUI navigation rail of wide screens, here material's
// NavigationRailView.
package com.coui.appcompat.navigationrail

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import com.google.android.material.navigationrail.NavigationRailView

open class COUINavigationRailView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = com.google.android.material.R.attr.navigationRailStyle
) : NavigationRailView(context, attrs, defStyleAttr) {

    /** The view that holds the rail's item views. */
    val couiNavigationMenuView: ViewGroup
        get() = menuView as ViewGroup

    /**
     * Sets the red dot of the item at [index]: [mode] 0 none, 1 a plain dot, 2 a dot showing
     * [count]. (Named as its callers call it.)
     */
    fun c(index: Int, count: Int, mode: Int) {
        val id = menu.getItem(index).itemId
        when (mode) {
            0 -> removeBadge(id)
            1 -> getOrCreateBadge(id).clearNumber()
            else -> getOrCreateBadge(id).number = count
        }
    }
}
