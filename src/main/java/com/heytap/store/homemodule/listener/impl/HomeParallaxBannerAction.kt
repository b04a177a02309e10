package com.heytap.store.homemodule.listener.impl

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.widget.banner.Banner
import com.heytap.store.homemodule.listener.IBannerAction

/** The parallax banner's video manager's view of a [Banner]: its pages (in its pager's list; the first is the real item shown first) and its auto-loop. */
class HomeParallaxBannerAction(private val banner: Banner<*, *>?) : IBannerAction {
    private val list: RecyclerView? get() = banner?.viewPager2?.getChildAt(0) as? RecyclerView

    override fun getFirstPosition(): Int = getRealPosition(banner?.currentItem ?: 0)
    override fun getCurrentPosition(): Int = banner?.currentItem ?: 0
    override fun getRealPosition(position: Int): Int = banner?.adapter?.getRealPosition(position) ?: position
    override fun available(position: Int): Boolean = findViewByPosition(position) != null
    override fun findViewByPosition(position: Int): View? = list?.layoutManager?.findViewByPosition(position)
    override fun pause() {
        banner?.stop()
    }
    override fun resume() {
        banner?.start()
    }
}
