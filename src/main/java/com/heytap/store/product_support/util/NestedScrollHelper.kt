package com.heytap.store.product_support.util

import android.view.View
import com.heytap.store.platform.tools.SizeUtils

/**
 * Folds the multi feed's tab bar while a tab's list is scrolled away from its top: the bar then
 * floats over the list with a shadow; back at the top it lies flat again.
 */
class NestedScrollHelper(private val tabBar: View) {
    var isFolded = false
        private set

    /** [isScrollTop]: the tab's list is at its top (or the host unfolds the bar). */
    fun dealWithChildScrollEvents(isScrollTop: Boolean) {
        val fold = !isScrollTop
        if (fold == isFolded) return
        isFolded = fold
        tabBar.elevation = if (fold) SizeUtils.dp2px(2f).toFloat() else 0f
    }
}
