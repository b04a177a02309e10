package com.heytap.store.base.core.util

import com.heytap.store.platform.tools.ContextGetterUtils
import java.io.File

/** Small text values kept as files in the app's cache folder ("ACache"), by key. */
object Acache {
    /** The value kept under [key], or null when there is none. */
    fun get(key: String): String? =
        File(File(ContextGetterUtils.getApp().cacheDir, "ACache"), key.hashCode().toString())
            .takeIf { it.isFile }?.let { runCatching { it.readText() }.getOrNull() }
}
