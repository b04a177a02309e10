/*
 * Keeps a set of the banner holders attached to the window, starting each on attach and stopping
 * it on detach. Page visibility events start or stop every holder in the set. Holders of other
 * types are ignored.
 */
package com.heytap.store.homemodule.adapter.delegate

import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.homemodule.adapter.HolderStateWatcher
import com.heytap.store.homemodule.adapter.viewholder.HomeBannerViewHolder
import com.heytap.store.homemodule.data.HomeDataBean

/**
 * Turns the banners that are on screen while the page is visible, and holds them still otherwise.
 */
class BannerControlDelegate : HolderStateWatcher {

    /**
     * A set, so a holder attached again is held once but started each time.
     */
    private val attached = mutableSetOf<HomeBannerViewHolder>()

    override fun onViewAttachToWindow(holder: BaseRViewHolder<HomeDataBean>) {
        val banner = holder as? HomeBannerViewHolder ?: return
        attached.add(banner)
        banner.startBanner()
    }

    override fun onViewDetachedFromWindow(holder: BaseRViewHolder<*>) {
        val banner = holder as? HomeBannerViewHolder ?: return
        attached.remove(banner)
        banner.stopBanner()
    }

    override fun onEnterUserVision() = startLoopBanner()

    override fun onLeaveUserVision() = stopLoopBanner()

    /**
     * Also callable directly, not only through onEnterUserVision.
     */
    fun startLoopBanner() {
        attached.forEach { it.startBanner() }
    }

    fun stopLoopBanner() {
        attached.forEach { it.stopBanner() }
    }
}
