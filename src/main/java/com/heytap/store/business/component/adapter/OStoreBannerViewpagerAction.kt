/*
 * Adapts a possibly null Banner to IBannerAction by forwarding position lookups, view lookups and
 * autoplay pause and resume to it. With no banner, position calls return -1, available() returns
 * false, and pause() and resume() do nothing.
 */
package com.heytap.store.business.component.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.heytap.store.base.widget.banner.Banner
import com.heytap.store.business.component.listener.IBannerAction

class OStoreBannerViewpagerAction(
    val banner: Banner<*, *>?
) : IBannerAction {

    override fun getFirstPosition(): Int {
        return 0
    }

    override fun getCurrentPosition(): Int {
        return banner?.currentItem ?: -1
    }

    override fun getRealPosition(position: Int): Int {
        return banner?.adapter?.getRealPosition(position) ?: -1
    }

    override fun available(position: Int): Boolean {
        val banner = this.banner ?: return false
        // When the banner loops infinitely, its first and last adapter positions count as
        // unavailable. For example, with 5 items, positions 0 and 4 return false and positions 1
        // to 3 return true. Without looping, every position is available.
        return !(banner.isInfiniteLoop && (position == 0 || position + 1 == banner.itemCount))
    }

    override fun findViewByPosition(position: Int): View? {
        return (banner?.recyclerView?.layoutManager as? LinearLayoutManager)?.findViewByPosition(position)
    }

    override fun pause() {
        banner?.stop()
    }

    override fun resume() {
        banner?.start()
    }
}
