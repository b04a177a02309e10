package com.heytap.store.base.core.util.download.util

import java.io.File

/** Reads and writes small JSON files. */
object LocalFileUtils {
    /** The file's text, or null when it does not exist or cannot be read. */
    @JvmStatic
    fun readJson(path: String): String? = runCatching { File(path).takeIf { it.exists() }?.readText() }.getOrNull()

    @JvmStatic
    fun writeToJsonFile(json: String, path: String) {
        val file = File(path)
        file.parentFile?.mkdirs()
        file.writeText(json)
    }
}
