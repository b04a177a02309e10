package com.heytap.store.base.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The inner list of a nested feed: the outer list hands the scroll on to it once it reaches its end.
 */
open class ChildRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    fun isScrollTop(): Boolean = !canScrollVertically(-1)
}
