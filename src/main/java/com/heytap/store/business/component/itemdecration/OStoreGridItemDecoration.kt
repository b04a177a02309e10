package com.heytap.store.business.component.itemdecration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even [spacing] between the cells of a grid of [spanCount] columns. [includeEdge] adds it at the left and
 * right edges too, [includeVerticalEdge] above the first row and below the last.
 */
class OStoreGridItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean,
    private val includeVerticalEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
        } else {
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
        }
        val count = parent.adapter?.itemCount ?: 0
        val isFirstRow = position < spanCount
        val isLastRow = position >= (count - 1) / spanCount * spanCount
        outRect.top = if (isFirstRow) (if (includeVerticalEdge) spacing else 0) else spacing
        outRect.bottom = if (isLastRow && includeVerticalEdge) spacing else 0
    }
}
