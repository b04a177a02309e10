package com.platform.usercenter.reddot

import android.content.Context

/** The app's red dots; the launcher's dot is cleared when a member page is shown. */
class RedDotManager private constructor() {
    /** The unread count the launcher's dot shows; 0 hides it. */
    var launcherRedDot = 0
        private set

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
