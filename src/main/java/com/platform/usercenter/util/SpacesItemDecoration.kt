package com.platform.usercenter.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Space between list rows: [top] above each row but the first (or every row with [includeEdge]), [bottom] below each. */
class SpacesItemDecoration(private val top: Int, private val bottom: Int, private val includeEdge: Boolean) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.top = if (position > 0 || includeEdge) top else 0
        outRect.bottom = bottom
    }
}
