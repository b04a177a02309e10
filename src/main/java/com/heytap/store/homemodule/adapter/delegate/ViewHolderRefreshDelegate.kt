/*
 * Tracks which home-feed view holders need refreshing and refreshes them when asked. The delegate
 * remembers the RecyclerView between its attach and detach callbacks. It keeps a list of
 * HomeIntegralExpViewHolder instances, adding each when it is attached to the window and removing
 * it when it is recycled, and calls refreshData on all of them from viewHolderRefresh. When the
 * feed enters the user's view, it instead scans the RecyclerView's current children for
 * NearShopViewHolder items and asks each to reload its location data.
 */
package com.heytap.store.homemodule.adapter.delegate

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.homemodule.adapter.HolderStateWatcher
import com.heytap.store.homemodule.adapter.viewholder.HomeIntegralExpViewHolder
import com.heytap.store.homemodule.adapter.viewholder.NearShopViewHolder
import com.heytap.store.homemodule.data.HomeDataBean

class ViewHolderRefreshDelegate : HolderStateWatcher {

    /**
     * Non-null only between onAttachedToRecyclerView and onDetachedFromRecyclerView; both refresh
     * paths do nothing while it is null.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Null until the first attach; each attach replaces it with an empty list, so holders cached
     * under an earlier attach are dropped.
     */
    private var refreshCacheViewHolder: MutableList<IHomeViewRefresh>? = null

    /**
     * 找到门店ViewHolder 且刷新
     */
    private fun findNearStoreRefresh() {
        recyclerView?.let {
            // Only the children currently laid out are visited, so shop holders scrolled away or
            // sitting in the recycled pool are not refreshed.
            for (i in 0 until it.childCount) {
                val viewHolder = recyclerView!!.getChildViewHolder(recyclerView!!.getChildAt(i))
                if (viewHolder is NearShopViewHolder) {
                    viewHolder.refreshLocationData()
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        refreshCacheViewHolder = mutableListOf()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun onViewAttachToWindow(holder: BaseRViewHolder<HomeDataBean>) {
        super.onViewAttachToWindow(holder)
        if (holder is HomeIntegralExpViewHolder) {
            refreshCacheViewHolder?.let {
                // The contains check stops a holder from being listed, and so refreshed, twice
                // when it is attached to the window again before being recycled.
                if (!it.contains(holder)) {
                    it.add(holder)
                }
            }
        }
    }

    override fun onViewRecycled(holder: BaseRViewHolder<HomeDataBean>) {
        super.onViewRecycled(holder)
        if (holder is HomeIntegralExpViewHolder) {
            refreshCacheViewHolder?.let {
                if (it.contains(holder)) {
                    it.remove(holder)
                }
            }
        }
    }

    /**
     * 其他需要进入用户视界才请求数据懒加载组件数据刷新
     */
    fun viewHolderRefresh() {
        // Skips refreshing while detached, even though the cached list may still hold holders.
        recyclerView?: return
        refreshCacheViewHolder?.run {
            if (!this.isNullOrEmpty()) {
                this.forEach {
                    it.refreshData()
                }
            }
        }
    }

    override fun onEnterUserVision() {
        super.onEnterUserVision()
        findNearStoreRefresh()
    }
}
