/*
 * Item decoration that offsets items in a list where each column holds spanCount items. spaces[4]
 * and spaces[5] pad the first and last columns, and spaces[0] pads the left of every other column.
 * spaces[1] is split evenly between a column's items. With fewer than six spaces, no offsets are
 * added.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MultiScrollItemDecoration(var spanCount:Int = 1,
                                        var spaces: Array<Int> = arrayOf()
) : RecyclerView.ItemDecoration(){
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (spaces.size < 6) {
            return
        }
        val position: Int = parent.getChildLayoutPosition(view)
        val itemCount = parent.adapter?.itemCount ?: Int.MAX_VALUE
        outRect.apply {
            // 首尾间距
            left = if (position < spanCount) spaces[4] else spaces[0]
            right = if (position / spanCount == (itemCount - 1) / spanCount) spaces[5] else 0
            // 竖向不使用首尾间距
            // 当前position实际所占位置
            top = (position % spanCount) * (spaces[1] / spanCount)
            bottom = spaces[1] - ((position % spanCount) + 1) * (spaces[1] / spanCount)
        }
    }
}
