package com.platform.usercenter.vip.ui.home.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces between a list's items: [left] px before each item but the first of a [horizontal] list,
 * [top] px above each but the first of a vertical one; with a first decoration, the first item
 * gets [firthWidth] px before it.
 */
class SpacesItemDecoration(private val left: Int, private val top: Int, private val horizontal: Boolean) :
    RecyclerView.ItemDecoration() {
    private var firstDecoration = false
    private var firthWidth = 0

    fun setFirstDecoration(first: Boolean) {
        firstDecoration = first
    }

    fun setFirthWidth(width: Int) {
        firthWidth = width
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val first = parent.getChildAdapterPosition(view) == 0
        val before = if (first) (if (firstDecoration) firthWidth else 0) else null
        if (horizontal) outRect.left = before ?: left else outRect.top = before ?: top
    }
}
