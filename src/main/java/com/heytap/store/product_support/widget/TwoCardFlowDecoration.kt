package com.heytap.store.product_support.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.heytap.store.platform.tools.SizeUtils

/** The gaps between the feed's cards: half a gap on each side of a column, and a top gap for the first row. */
class TwoCardFlowDecoration(private val spanCount: Int = 2) : RecyclerView.ItemDecoration() {
    private var firstRowPadding = SizeUtils.dp2px(8f)
    private val gap = SizeUtils.dp2px(4f)

    fun setFirstRowPadding(padding: Int) {
        firstRowPadding = padding
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val lp = view.layoutParams
        val fullSpan = lp is StaggeredGridLayoutManager.LayoutParams && lp.isFullSpan
        if (!fullSpan) {
            outRect.left = gap / 2
            outRect.right = gap / 2
        }
        if (position in 0 until spanCount) outRect.top = firstRowPadding
    }
}
