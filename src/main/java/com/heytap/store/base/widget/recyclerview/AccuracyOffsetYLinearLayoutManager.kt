package com.heytap.store.base.widget.recyclerview

import android.content.Context
import android.util.SparseIntArray
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical LinearLayoutManager that remembers each laid-out item's height, so the scroll offset
 * counts the real heights of the items above the first visible one (items of different heights).
 */
open class AccuracyOffsetYLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {

    private val heights = SparseIntArray()

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        recordChildHeights()
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        recordChildHeights()
        return scrolled
    }

    private fun recordChildHeights() {
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            heights.put(getPosition(child), getDecoratedMeasuredHeight(child))
        }
    }

    /** Pixels scrolled from the top: heights of the items above the first visible one, less its hidden part. */
    fun getMoreAccuracyScrollYOffset(): Int {
        if (childCount == 0) return 0
        val first = findFirstVisibleItemPosition()
        val firstView = findViewByPosition(first) ?: return 0
        var offset = -getDecoratedTop(firstView)
        for (i in 0 until first) offset += heights.get(i, 0)
        return offset
    }
}
