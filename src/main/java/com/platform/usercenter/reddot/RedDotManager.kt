package com.platform.usercenter.reddot

import android.content.Context
import com.platform.usercenter.reddot.model.RedDotNode

/** The app's red dots; the launcher's dot is cleared when a member page is shown. */
class RedDotManager private constructor() {
    /** The unread count the launcher's dot shows; 0 hides it. */
    var launcherRedDot = 0
        private set

    private val nodes = HashMap<String, androidx.lifecycle.MutableLiveData<RedDotNode?>>()

    /** A red-dot node (null: no dot), to observe; the node is created on first use. */
    @Synchronized
    fun register(nodeId: String): androidx.lifecycle.LiveData<RedDotNode?> = node(nodeId)

    fun getRedDotNode(nodeId: String): RedDotNode? = node(nodeId).value

    @Synchronized
    private fun node(nodeId: String) = nodes.getOrPut(nodeId) { androidx.lifecycle.MutableLiveData(null) }

    /** Sets a node, as the server reports it. */
    fun updateRedDot(node: RedDotNode) = node(node.nodeId).postValue(node)

    fun updateLauncherRedDot(count: Int) {
        launcherRedDot = count
    }

    fun hideLauncherRedDot(context: Context) {
        launcherRedDot = 0
    }

    companion object {
        private val INSTANCE = RedDotManager()

        @JvmStatic
        fun getInstance(): RedDotManager = INSTANCE
    }
}
