/*
 * Adapts an OStoreBannerView to IBannerAction, so shared banner code can query positions, find
 * item views, and pause or resume the banner. Every query tolerates a null banner by returning -1
 * or null, and pause or resume then does nothing.
 */
package com.heytap.store.business.component.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.heytap.store.business.component.listener.IBannerAction
import com.heytap.store.business.component.widget.banner.OStoreBannerView

class OStoreBannerViewAction(private val banner:OStoreBannerView?):IBannerAction{
    override fun available(realPosition: Int): Boolean {
        // The position is ignored; availability depends only on a banner being present.
        return  banner != null
    }

    override fun getCurrentPosition(): Int {
        return banner?.viewPager2?.currentItem?:-1
    }

    /**
     * 获取第一个可用视图的位置
     */
    override fun getFirstPosition(): Int {
        return banner?.findFirstPosition()?:-1
    }

    /**
     * 获取指定位置的视图
     */
    override fun findViewByPosition(position: Int): View? {
        // Returns null when the recycler's layout manager is not a LinearLayoutManager.
        return (banner?.recyclerView?.layoutManager as? LinearLayoutManager)?.findViewByPosition(position)
    }

    override fun pause(){
        banner?.stop()
    }

    override fun resume(){
        banner?.start()
    }

    override  fun getRealPosition(position: Int): Int {
        return banner?.getRealPosition(position)?:-1
    }
}
