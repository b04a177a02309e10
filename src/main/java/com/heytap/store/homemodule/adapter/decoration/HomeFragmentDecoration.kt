package com.heytap.store.homemodule.adapter.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.oneplus.member.R

/**
 * The home feed's space above its first card ([firstItemTop] px, which getScrollY takes off the list's
 * offset again); in the black card area that space shows the area's dark background.
 */
class HomeFragmentDecoration(private val firstItemTop: Int, private val isBlackCardArea: Boolean) :
    RecyclerView.ItemDecoration() {
    private val paint = Paint()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = if (parent.getChildAdapterPosition(view) == 0) firstItemTop else 0
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (!isBlackCardArea || firstItemTop <= 0) return
        val first = (0 until parent.childCount).map { parent.getChildAt(it) }
            .firstOrNull { parent.getChildAdapterPosition(it) == 0 } ?: return
        paint.color = ContextCompat.getColor(parent.context, R.color.pf_home_store_black_card_area_bg)
        c.drawRect(0f, (first.top - firstItemTop).toFloat(), parent.width.toFloat(), first.top.toFloat(), paint)
    }
}
