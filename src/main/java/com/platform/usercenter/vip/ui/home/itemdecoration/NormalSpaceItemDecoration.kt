/*
 * Adds an 8dp right gap after each item of a RecyclerView except the last, and leaves all other
 * offsets at zero.
 */
package com.platform.usercenter.vip.ui.home.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.platform.usercenter.mctools.ui.McDisplayUtil

/** The cards' usual gap: 8dp after each entry but the last. */
class NormalSpaceItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // With 3 items, positions 0 and 1 get the gap and 2 does not. A view with no adapter
        // position (-1) is outside the range too.
        if (position in 0 until count - 1) {
            outRect.right = McDisplayUtil.dip2px(view.context, 8f)
        }
    }
}
