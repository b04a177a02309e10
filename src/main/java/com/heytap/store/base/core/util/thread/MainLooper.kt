package com.heytap.store.base.core.util.thread

import android.os.Handler
import android.os.Looper

object MainLooper {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun getMainHandler(): Handler = handler
}
