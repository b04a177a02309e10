package com.heytap.store.business.component.itemdecration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A horizontal row: [space] between items, [start] before the first, [end] after the last, [top] and [bottom] on each. */
class OStoreLineaHorizontalItemDecoration @JvmOverloads constructor(
    private val space: Int,
    private val start: Int,
    private val end: Int,
    private val top: Int = 0,
    private val bottom: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val last = (parent.adapter?.itemCount ?: 0) - 1
        val before = if (position == 0) start else space
        val after = if (position == last) end else 0
        if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) outRect.set(after, top, before, bottom)
        else outRect.set(before, top, after, bottom)
    }
}
