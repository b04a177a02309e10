/*
 * True only when a non-empty path names an existing regular file, not a folder.
 */
package com.heytap.store.platform.tools

import java.io.File

object FileUtils {
    @JvmStatic
    fun isFileExists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).isFile
}
