/*
 * Remembers the most recently created holder of the two recommend-flow types and forgets it when
 * that same holder is recycled. Requests for its current inner list or a data refresh are
 * forwarded to it by type; with none tracked they return null or do nothing.
 */
package com.heytap.store.homemodule.adapter.delegate

import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.base.widget.recyclerview.ChildRecyclerView
import com.heytap.store.homemodule.adapter.HolderStateWatcher
import com.heytap.store.homemodule.adapter.viewholder.MultiRecommendViewHolder
import com.heytap.store.homemodule.adapter.viewholder.NestedRecommendFlowViewHolder
import com.heytap.store.homemodule.data.HomeDataBean

/**
 * Keeps the recommend-flow holder at the bottom of the feed, whose inner list the outer list scrolls into.
 */
class NestedHolderDelegate : HolderStateWatcher {

    private var nestedHolder: BaseRViewHolder<*>? = null

    override fun onViewHolderCreated(holder: BaseRViewHolder<HomeDataBean>) {
        // A later holder of either type replaces the earlier one, so only one is tracked.
        if (holder is MultiRecommendViewHolder || holder is NestedRecommendFlowViewHolder) {
            nestedHolder = holder
        }
    }

    override fun onViewRecycled(holder: BaseRViewHolder<HomeDataBean>) {
        // Identity check: recycling any other holder leaves the reference in place.
        if (holder === nestedHolder) nestedHolder = null
    }

    fun getCurrentNestedHolder(): BaseRViewHolder<*>? = nestedHolder

    /**
     * Returns the tracked holder's current inner list, or null when none is tracked.
     */
    fun getCurrentChildRv(): ChildRecyclerView? = when (val holder = nestedHolder) {
        is MultiRecommendViewHolder -> holder.getCurrentCategoryView()
        is NestedRecommendFlowViewHolder -> holder.getCurrentCategoryView()
        else -> null
    }

    fun refreshData() {
        when (val holder = nestedHolder) {
            is MultiRecommendViewHolder -> holder.refreshData()
            is NestedRecommendFlowViewHolder -> holder.refreshData()
        }
    }
}
