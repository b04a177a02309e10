package com.platform.usercenter.newcommon.log_collect

import android.content.Context
import android.provider.Settings

/** Log collection for feedback: on when the system's log switch is on. */
class LogCollectManager private constructor() {
    private var context: Context? = null
    var collecting = false
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
        synSysLogStatus()
    }

    /** Follows the system's log switch. */
    fun synSysLogStatus() {
        val c = context ?: return
        collecting = Settings.System.getInt(c.contentResolver, "log_switch_type", 0) == 1
    }

    /** Writes out what is held back; this build logs straight to the system log, so nothing is held. */
    fun flushLog(force: Boolean) = Unit

    companion object {
        private val INSTANCE = LogCollectManager()

        @JvmStatic
        fun getInstance(): LogCollectManager = INSTANCE
    }
}
