package com.heytap.store.base.core.util.file

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import com.heytap.store.platform.tools.ContextGetterUtils
import java.io.File

object FileUtils {
    /** Where splash videos are cached, ending in '/'. */
    @JvmField
    val SPLASH_ADD_VIDEO_PATH: String = ContextGetterUtils.getApp().cacheDir.absolutePath + "/splash/video/"

    /** The picture a share hands to the share SDKs. */
    @JvmStatic
    fun getShareImgFile(): File = File(ContextGetterUtils.getApp().cacheDir, "share/share_img.jpg")

    @JvmStatic
    fun deleteFile(file: File?): Boolean = file != null && file.exists() && file.delete()

    /** Where saved posters are written before they go to the album, ending in '/'. */
    @JvmField
    val TRIBUNE_STORAGE_PIC_PATH: String = ContextGetterUtils.getApp().filesDir.absolutePath + "/tribune/pic/"

    /** Writes [bitmap] as a JPEG to [path]; false when there is none or writing fails. */
    @JvmStatic
    fun saveBitmapToFile(bitmap: Bitmap?, path: String): Boolean {
        if (bitmap == null) return false
        return runCatching {
            val file = File(path)
            file.parentFile?.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        }.getOrDefault(false)
    }

    /** Writes the picture a base64 string holds (with or without its data-URL head) to [path]. */
    @JvmStatic
    fun base64ToFile(base64: String?, path: String): Boolean {
        if (base64.isNullOrEmpty()) return false
        return runCatching {
            val bytes = Base64.decode(base64.substringAfter("base64,"), Base64.DEFAULT)
            val file = File(path)
            file.parentFile?.mkdirs()
            file.writeBytes(bytes)
            bytes.isNotEmpty()
        }.getOrDefault(false)
    }

    /** The file path of a media row, or "" when the provider gives none. */
    @JvmStatic
    fun getRealPathFromURI(uri: Uri, context: Context): String =
        runCatching {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        }.getOrNull() ?: ""

    /** Asks the media scanner to pick up [file] so the album shows it. */
    @JvmStatic
    fun updatePhotoMedia(file: File, context: Context?) {
        context?.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
    }
}
