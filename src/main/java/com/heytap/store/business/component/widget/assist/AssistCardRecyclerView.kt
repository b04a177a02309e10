package com.heytap.store.business.component.widget.assist

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.oneplus.member.R

/** The assist cards' row; [reset] forgets the offsets and widths its cards remembered while being dragged. */
class AssistCardRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RecyclerView(context, attrs, defStyleAttr) {

    fun reset() {
        for (i in 0 until childCount) {
            getChildAt(i).apply {
                setTag(R.id.tag_offset, null)
                setTag(R.id.tag_min_width, null)
            }
        }
    }
}
