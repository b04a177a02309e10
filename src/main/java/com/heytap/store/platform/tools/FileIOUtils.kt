package com.heytap.store.platform.tools

import java.io.File

/** Whole-file text reads and writes (UTF-8). */
object FileIOUtils {
    /** The file's text, or null when it does not exist or cannot be read. */
    @JvmStatic
    fun readFile2String(filePath: String?): String? =
        filePath?.let { File(it) }?.takeIf { it.isFile }?.let { runCatching { it.readText() }.getOrNull() }

    /** Replaces the file's content with [content], creating its folder; false when that fails. */
    @JvmStatic
    fun writeFileFromString(filePath: String?, content: String?): Boolean = runCatching {
        File(filePath!!).apply { parentFile?.mkdirs() }.writeText(content ?: "")
    }.isSuccess
}
