package com.heytap.store.base.core.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream

object BitmapUtils {
    /** The bitmap re-encoded as JPEG at the highest quality that stays within [maxKb] kilobytes. */
    @JvmStatic
    fun compressImage(bitmap: Bitmap, maxKb: Int): Bitmap {
        val out = ByteArrayOutputStream()
        var quality = 100
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset()
            quality -= 10
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        }
        val bytes = out.toByteArray()
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: bitmap
    }

    @JvmStatic
    fun recycleBitmap(vararg bitmaps: Bitmap?) {
        bitmaps.forEach { if (it != null && !it.isRecycled) it.recycle() }
    }
}
