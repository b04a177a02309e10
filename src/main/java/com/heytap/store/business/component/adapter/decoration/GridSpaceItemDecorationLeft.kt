/*
 * Sets item insets for a RecyclerView in one of two ways. With a vertical LinearLayoutManager, or
 * a subclass such as a grid, items are laid out as two columns: outer edges come from start, end,
 * top and bottom, and the horizontal gap is split in half between neighbours. Any other layout is
 * treated as a single horizontal row. The total value must equal the item count, or the last row
 * or item will not be detected.
 */
package com.heytap.store.business.component.adapter.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpaceItemDecorationLeft(
    private val total: Int = 0,
    private val start: Int = 0,
    private val end: Int = 0,
    private val top: Int = 0,
    private val bottom: Int = 0,
    private val horizontalSpacing: Int = 0,
    private val verticalSpacing: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildLayoutPosition(view)

        val layoutManager = parent.layoutManager
        if (layoutManager is LinearLayoutManager && layoutManager.canScrollVertically()) {
            // Only the first row, positions 0 and 1, gets the top inset.
            if (position == 0 || position == 1) {
                outRect.top = top
            } else {
                outRect.top = 0
            }

            if (position % 2 == 0) { // 第一列
                outRect.left = start
                outRect.right = horizontalSpacing / 2
            } else { // 第二列
                outRect.left = horizontalSpacing / 2
                outRect.right = end
            }

            val lines = kotlin.math.ceil(total.toDouble() / 2).toInt() // 行数
            // Gives the 1-based row of this item. With total 5, lines is 3, and position 4 gives
            // (4+2)/2 = 3, so it is the last row and gets bottom. Position 2 gives row 2 and gets
            // verticalSpacing instead.
            val line = (position + 2) / 2
            if(total<=0 || line!=lines){
                outRect.bottom = verticalSpacing
            }else{
                outRect.bottom = bottom
            }
        } else {
            outRect.top = top
            if (position == 0) {
                outRect.left = start
                outRect.right = horizontalSpacing / 2
            } else if (position == total - 1) {
                outRect.left = horizontalSpacing / 2
                outRect.right = end
            } else {
                outRect.left = horizontalSpacing / 2
                outRect.right = horizontalSpacing / 2
            }
            outRect.bottom = bottom
        }
    }
}
