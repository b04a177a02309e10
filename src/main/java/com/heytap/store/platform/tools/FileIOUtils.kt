package com.heytap.store.platform.tools

import java.io.File

/** Whole-file text reads and writes (UTF-8). */
object FileIOUtils {
    /** The file's text; null when it is missing or unreadable. */
    fun readFile2String(path: String): String? = runCatching { File(path).takeIf { it.isFile }?.readText() }.getOrNull()

    /** Writes [content] over the file, creating its folder; false when it can't. */
    fun writeFileFromString(path: String, content: String): Boolean = runCatching {
        File(path).apply { parentFile?.mkdirs() }.writeText(content)
    }.isSuccess
}
