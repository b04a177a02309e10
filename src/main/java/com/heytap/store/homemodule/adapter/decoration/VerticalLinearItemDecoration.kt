/*
 * Gives every item the same fixed start, top, end and bottom offsets, whatever its position.
 */
package com.heytap.store.homemodule.adapter.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

// 列表分割线
class VerticalLinearItemDecoration(private val start: Int = 0, private val end: Int = 0, private val top: Int = 0, private val bottom: Int = 0): RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Overwrites all four offsets set by the superclass call.
        outRect.set(start, top, end, bottom)
    }
}
