/*
 * Spaces the items of a horizontal list: a gap after each item, separate padding before the first
 * and after the last, and the same top and bottom offsets for every item.
 */
package com.heytap.store.homemodule.adapter.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

// 列表分割线
class LinearHorizontalItemDecoration(private val horizontalSpacing: Int = 0, private val startSpacing: Int = 0, private val endSpacing: Int = 0,
                                     private val topSpacing: Int = 0, private val bottomSpacing: Int = 0): RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapter = parent.adapter ?: return
        val position = parent.getChildLayoutPosition(view)

        val lastIndex = adapter.itemCount - 1
        // With three items, item 0 gets startSpacing on the left and horizontalSpacing on the
        // right, item 1 gets horizontalSpacing, and item 2 gets endSpacing; a lone item gets both.
        outRect.right = if (position >= lastIndex) endSpacing else horizontalSpacing
        outRect.left = if (position == 0) startSpacing else 0
        outRect.top = topSpacing
        outRect.bottom = bottomSpacing
    }
}
