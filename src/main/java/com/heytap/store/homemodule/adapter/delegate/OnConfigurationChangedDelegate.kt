/*
 * Remembers the list it is attached to. When onConfigurationChanged is called, it walks the list's
 * current children and passes the list to each recommend-flow holder it finds. Holders not laid
 * out at that moment are not told.
 */
package com.heytap.store.homemodule.adapter.delegate

import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.homemodule.adapter.HolderStateWatcher
import com.heytap.store.homemodule.adapter.viewholder.MultiRecommendViewHolder
import com.heytap.store.homemodule.adapter.viewholder.NestedRecommendFlowViewHolder

/**
 * Tells the recommend-flow holders on screen that the configuration changed, so they fit their height
 * to the list again.
 */
class OnConfigurationChangedDelegate : HolderStateWatcher {

    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    fun onConfigurationChanged() {
        // Does nothing while the adapter is detached from its list.
        val rv = recyclerView ?: return
        for (i in 0 until rv.childCount) {
            when (val holder = rv.getChildViewHolder(rv.getChildAt(i))) {
                is MultiRecommendViewHolder -> holder.onConfigurationChanged(rv)
                is NestedRecommendFlowViewHolder -> holder.onConfigurationChanged(rv)
            }
        }
    }
}
