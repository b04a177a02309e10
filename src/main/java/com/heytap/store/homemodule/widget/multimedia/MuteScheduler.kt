package com.heytap.store.homemodule.widget.multimedia

import java.lang.ref.WeakReference

/**
 * The feed's one sound switch: every media view of the home feed follows the same mute state (muted
 * at first), so unmuting one card unmutes the others. The page clears the views it registered when
 * it goes away.
 */
class MuteScheduler private constructor() {

    /** A view that follows the shared mute state. */
    fun interface MuteListener {
        fun onMuteChanged(mute: Boolean)
    }

    var isMute: Boolean = true
        private set

    private val listeners = mutableListOf<WeakReference<MuteListener>>()

    fun register(listener: MuteListener) {
        listeners.removeAll { it.get() == null || it.get() === listener }
        listeners.add(WeakReference(listener))
        listener.onMuteChanged(isMute)
    }

    fun setMute(mute: Boolean) {
        isMute = mute
        listeners.mapNotNull { it.get() }.forEach { it.onMuteChanged(mute) }
    }

    fun clear() {
        listeners.clear()
    }

    companion object {
        private val instance = MuteScheduler()

        @JvmStatic
        fun getInstances(): MuteScheduler = instance
    }
}
