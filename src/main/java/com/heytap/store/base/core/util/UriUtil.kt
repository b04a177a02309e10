package com.heytap.store.base.core.util

import android.net.Uri
import com.heytap.store.platform.tools.ContextGetterUtils
import java.io.File

object UriUtil {
    /** Copies the picture at [imagePath] into the content row [uri]; the row, or null when the copy fails. */
    @JvmStatic
    fun imagePathToUri(uri: Uri, imagePath: String?): Uri? {
        if (imagePath.isNullOrEmpty()) return null
        val file = File(imagePath)
        if (!file.exists()) return null
        return runCatching {
            ContextGetterUtils.getApp().contentResolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
                ?: return null
            uri
        }.getOrNull()
    }
}
