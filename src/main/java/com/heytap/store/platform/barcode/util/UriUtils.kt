package com.heytap.store.platform.barcode.util

import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import java.io.File

/** Where the album's picked picture is. */
object UriUtils {
    /** The file path of the picture in [data] ("" when there is none); a picture only readable as a stream is copied to the cache first. */
    @JvmStatic
    fun getImagePath(context: Context?, data: Intent): String {
        val uri = data.data ?: return ""
        if (uri.scheme == "file") return uri.path ?: ""
        val resolver = context?.contentResolver ?: return ""
        runCatching {
            resolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use { cursor ->
                val column = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                if (cursor.moveToFirst() && column >= 0) cursor.getString(column)?.takeIf { File(it).canRead() }?.let { return it }
            }
        }
        return runCatching {
            val file = File(context.cacheDir, "scan_album_picture")
            resolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            file.path
        }.getOrDefault("")
    }
}
