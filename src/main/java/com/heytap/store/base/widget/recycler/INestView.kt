package com.heytap.store.base.widget.recycler

import com.heytap.store.base.widget.recyclerview.ChildRecyclerView

/**
 * A list or adapter that holds a nested child list, which the outer list scrolls into.
 */
interface INestView {
    fun getCurrentChildRv(): ChildRecyclerView?
}
