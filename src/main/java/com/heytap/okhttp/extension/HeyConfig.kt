package com.heytap.okhttp.extension

import android.content.Context
import com.heytap.common.Logger

/**
 * Settings of one HTTP client: the context its caches use and how it logs.
 */
class HeyConfig(
    val context: Context?,
    val logLevel: Logger.LogLevel = Logger.LogLevel.LEVEL_WARNING,
    val logHook: Logger.ILogHook? = null
)
