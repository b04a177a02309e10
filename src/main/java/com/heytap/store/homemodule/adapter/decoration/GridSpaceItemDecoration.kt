package com.heytap.store.homemodule.adapter.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Grid spacing: itemVerticalSpace between rows, itemHorizontalSpace between columns, and the four
 * edge spaces around the whole grid (top of the first row, bottom of the last, left of the first column,
 * right of the last). The column gaps are shared so every cell keeps the same width.
 */
class GridSpaceItemDecoration(
    private val itemVerticalSpace: Int = 0,
    private val itemHorizontalSpace: Int = 0,
    private val topSpace: Int = 0,
    private val bottomSpace: Int = 0,
    private val leftSpace: Int = 0,
    private val rightSpace: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val count = parent.adapter?.itemCount ?: 0
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = position % spanCount
        val row = position / spanCount
        val lastRow = (count - 1) / spanCount
        // Each cell takes an equal share of the outer edges and the gaps between columns.
        val total = leftSpace + rightSpace + itemHorizontalSpace * (spanCount - 1)
        val perCell = total / spanCount
        outRect.left = leftSpace + column * itemHorizontalSpace - column * perCell
        outRect.right = perCell - outRect.left
        outRect.top = if (row == 0) topSpace else itemVerticalSpace
        outRect.bottom = if (row == lastRow) bottomSpace else 0
    }
}
