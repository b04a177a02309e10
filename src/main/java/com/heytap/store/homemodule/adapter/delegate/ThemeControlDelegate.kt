/*
 * Keeps the current theme and gives its page text colour to each holder implementing
 * OnThemeChangedListener after the holder is bound. updateThemeInfo stores the new theme, colours
 * the footer and tells the holders now on screen.
 */
package com.heytap.store.homemodule.adapter.delegate

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.homemodule.adapter.HolderStateWatcher
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.ThemeInfo
import com.heytap.store.homemodule.utils.ThemeUtils
import com.heytap.store.homemodule.view.HomeFooterLoadMoreView

/**
 * Gives the page theme's text colour to each themed holder as it is bound, and to the shown holders and
 * the load-more footer when the theme changes.
 */
class ThemeControlDelegate(
    private var themeInfo: ThemeInfo?,
    private val footer: HomeFooterLoadMoreView?
) : HolderStateWatcher {

    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    /**
     * Runs after the holder's own bind, so the colour is applied last; a null theme passes null.
     */
    override fun afterBindViewHolder(holder: BaseRViewHolder<HomeDataBean>) {
        (holder as? OnThemeChangedListener)?.onTextColorChanged(themeInfo?.pageTextColor)
    }

    fun updateThemeInfo(theme: ThemeInfo) {
        themeInfo = theme
        val color = theme.pageTextColor
        // A null or empty colour leaves the footer as it was, while the holders below are still
        // told that value.
        if (!color.isNullOrEmpty()) {
            // Color.TRANSPARENT is passed as the fallback colour.
            footer?.setTextColor(ThemeUtils.parseColorSafely(color, Color.TRANSPARENT))
        }
        // The theme is stored before this return, so holders bound after reattaching still get it.
        val rv = recyclerView ?: return
        for (i in 0 until rv.childCount) {
            (rv.getChildViewHolder(rv.getChildAt(i)) as? OnThemeChangedListener)?.onTextColorChanged(color)
        }
    }
}
