package com.platform.usercenter.reddot

import android.content.Context

/** The app's red dots; the launcher's dot is cleared when a member page is shown. */
class RedDotManager private constructor() {
    /** The unread count the launcher's dot shows; 0 hides it. */
    var launcherRedDot = 0
        private set

    private val nodes = HashMap<String, androidx.lifecycle.MutableLiveData<Int>>()

    /** A red-dot node's count (0: no dot), to observe; the node is created on first use. */
    @Synchronized
    fun register(nodeId: String): androidx.lifecycle.LiveData<Int> = node(nodeId)

    @Synchronized
    private fun node(nodeId: String) = nodes.getOrPut(nodeId) { androidx.lifecycle.MutableLiveData(0) }

    /** Sets a node's count, as the server reports it. */
    fun updateRedDot(nodeId: String, count: Int) = node(nodeId).postValue(count)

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
