package com.heytap.store.homemodule.adapter

/**
 * A holder that wants to hear itself being attached, detached and recycled.
 */
interface HolderLifecycle {
    fun onViewAttachToWindow() {}
    fun onViewDetachedFromWindow() {}
    fun onViewRecycled() {}
}
