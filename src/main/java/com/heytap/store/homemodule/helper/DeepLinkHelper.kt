package com.heytap.store.homemodule.helper

import com.heytap.store.homemodule.data.HomeTabItemBean

/**
 * Opens the tab a deep link asked for ([pendingTarget]: by index, or by channel, the tab's page id
 * or name) once the home's tabs are there.
 */
class DeepLinkHelper(
    private val selectTab: (Int) -> Unit,
    private val isReady: () -> Boolean,
    private val tabs: () -> List<HomeTabItemBean>
) {
    fun executePendingDeepLink() {
        val target = pendingTarget ?: return
        if (target.isEmpty()) {
            pendingTarget = null
            return
        }
        if (!isReady()) return
        val list = tabs()
        val index = if (target.targetIndex >= 0) target.targetIndex
        else list.indexOfFirst { it.nativePageId == target.targetChannel || it.name == target.targetChannel }
        pendingTarget = null
        if (index in list.indices) selectTab(index)
    }

    companion object {
        /** The tab a home deep link asked for, kept until the home has opened it. */
        var pendingTarget: DeepLinkTarget? = null
    }
}
