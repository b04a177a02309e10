package com.heytap.store.business.component.adapter.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces a page of a grid: [left]/[right] beside the first and last column, [top] above the
 * first row, [bottom] under the last, [horizontalSpace] between columns and [verticalSpace]
 * between rows.
 */
class GridSpaceItemDecoration(
    private val left: Int = 0,
    private val right: Int = 0,
    private val top: Int = 0,
    private val bottom: Int = 0,
    private val horizontalSpace: Int = 0,
    private val verticalSpace: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val count = parent.adapter?.itemCount ?: 0
        val column = position % spanCount
        val row = position / spanCount
        outRect.left = if (column == 0) left else horizontalSpace / 2
        outRect.right = if (column == spanCount - 1) right else horizontalSpace / 2
        outRect.top = if (row == 0) top else verticalSpace
        outRect.bottom = if (row == (count - 1) / spanCount) bottom else 0
    }
}
