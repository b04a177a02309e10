package com.heytap.store.homemodule.adapter.delegate

import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.homemodule.adapter.HolderStateWatcher
import com.heytap.store.homemodule.data.HomeDataBean

/**
 * Plays the media holders that are on screen while the page is visible, stops them when they leave the
 * screen or the page, and releases every one made when the page is destroyed.
 */
class VideoControlDelegate : HolderStateWatcher {

    private val created = mutableSetOf<VideoProvider>()
    private val attached = mutableSetOf<VideoProvider>()

    override fun onViewHolderCreated(holder: BaseRViewHolder<HomeDataBean>) {
        (holder as? VideoProvider)?.let { created.add(it) }
    }

    override fun onViewAttachToWindow(holder: BaseRViewHolder<HomeDataBean>) {
        val provider = holder as? VideoProvider ?: return
        attached.add(provider)
        provider.startPlay()
    }

    override fun onViewDetachedFromWindow(holder: BaseRViewHolder<*>) {
        val provider = holder as? VideoProvider ?: return
        attached.remove(provider)
        provider.stopPlay()
    }

    override fun onEnterUserVision() {
        attached.forEach { it.startPlay() }
    }

    override fun onLeaveUserVision() {
        attached.forEach { it.stopPlay() }
    }

    override fun onDestroy() {
        created.forEach { it.destroy() }
        created.clear()
        attached.clear()
    }
}
