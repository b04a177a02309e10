package com.heytap.store.base.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.widget.recycler.INestView

/** The page's outer list; a ChildRecyclerView inside it scrolls on once this one reaches its end. */
open class ParentRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /** A vertical list layout. */
    fun initLayoutManager() {
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
    }

    /** This list has reached its end: further scrolling goes to the nested child list. */
    val isScrollEnd: Boolean
        get() = !canScrollVertically(1)

    /** The nested child list on screen (its adapter's [INestView]), or null. */
    fun findNestedScrollingChildRecyclerView(): ChildRecyclerView? = (adapter as? INestView)?.getCurrentChildRv()

    /** The nested child list (its adapter's [INestView]) is scrolled down and can still scroll up. */
    val isChildRecyclerViewCanScrollUp: Boolean
        get() = findNestedScrollingChildRecyclerView()?.isScrollTop() == false
}
