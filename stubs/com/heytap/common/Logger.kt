// Stand-in for the maker's NearX common Logger (not served): logs through android.util.Log at or
// above its level, and hands each line to a hook when one is set.
package com.heytap.common

import android.util.Log

class Logger(private val logLevel: LogLevel = LogLevel.LEVEL_WARNING) {

    enum class LogLevel { LEVEL_VERBOSE, LEVEL_DEBUG, LEVEL_INFO, LEVEL_WARNING, LEVEL_ERROR, LEVEL_NONE }

    fun interface ILogHook {
        fun log(level: LogLevel, tag: String, msg: String, throwable: Throwable?)
    }

    private var hook: ILogHook? = null

    fun setLogHook(hook: ILogHook) {
        this.hook = hook
    }

    @JvmOverloads
    fun d(tag: String, msg: String, throwable: Throwable? = null) = print(LogLevel.LEVEL_DEBUG, tag, msg, throwable)

    @JvmOverloads
    fun e(tag: String, msg: String, throwable: Throwable? = null) = print(LogLevel.LEVEL_ERROR, tag, msg, throwable)

    private fun print(level: LogLevel, tag: String, msg: String, throwable: Throwable?) {
        if (level < logLevel) return
        hook?.log(level, tag, msg, throwable)
        if (level == LogLevel.LEVEL_ERROR) Log.e(tag, msg, throwable) else Log.d(tag, msg, throwable)
    }
}
