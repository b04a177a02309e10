/*
 * Passes each IBannerAction call straight to the wrapped manager and keeps no state of its own, so
 * every answer reflects the manager at call time; pause and resume act on the manager as well.
 */
package com.heytap.store.business.component.adapter

import android.view.View
import com.heytap.store.base.widget.recycler.BannerLayoutManager
import com.heytap.store.business.component.listener.IBannerAction

/** The banner's video manager's view of a [BannerLayoutManager]: its positions, its pages and its auto-scroll. */
class OStoreBannerAction(private val lm: BannerLayoutManager) : IBannerAction {
    override fun getFirstPosition(): Int = lm.firstPosition
    override fun getCurrentPosition(): Int = lm.currentPosition
    override fun getRealPosition(position: Int): Int = lm.getRealPosition(position)
    override fun available(position: Int): Boolean = lm.available(position)
    override fun findViewByPosition(position: Int): View? = lm.findViewByPosition(position)
    override fun pause() = lm.pause()
    override fun resume() = lm.resume()
}
