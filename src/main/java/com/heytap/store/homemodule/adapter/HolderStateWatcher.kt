package com.heytap.store.homemodule.adapter

import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.homemodule.data.HomeDataBean

/**
 * One link of HomeMainAdapter's chain: it is told, in the adapter's order, of the list's and the holders'
 * life events, and handles the holders it cares about.
 */
interface HolderStateWatcher {
    fun onAttachedToRecyclerView(recyclerView: RecyclerView) {}
    fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {}
    fun onViewHolderCreated(holder: BaseRViewHolder<HomeDataBean>) {}
    fun beforeBindViewHolder(holder: BaseRViewHolder<HomeDataBean>) {}
    fun afterBindViewHolder(holder: BaseRViewHolder<HomeDataBean>) {}
    fun onViewAttachToWindow(holder: BaseRViewHolder<HomeDataBean>) {}
    fun onViewDetachedFromWindow(holder: BaseRViewHolder<*>) {}
    fun onViewRecycled(holder: BaseRViewHolder<HomeDataBean>) {}
    fun onEnterUserVision() {}
    fun onLeaveUserVision() {}
    fun onDestroy() {}
}
