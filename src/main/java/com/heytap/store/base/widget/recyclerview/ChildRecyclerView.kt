package com.heytap.store.base.widget.recyclerview

import android.content.Context
import android.os.Parcelable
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
    private var savedState: Parcelable? = null

    fun isScrollTop(): Boolean = !canScrollVertically(-1)

    override fun onDetachedFromWindow() {
        savedState = layoutManager?.onSaveInstanceState()
        super.onDetachedFromWindow()
    }

    /** Puts the list back where it was when it left the window (its page was recreated). */
    fun restoreSaveState() {
        savedState?.let { layoutManager?.onRestoreInstanceState(it) }
    }
}
