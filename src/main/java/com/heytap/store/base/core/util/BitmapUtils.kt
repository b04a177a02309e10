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

    /** Decodes a base64 picture, with or without its "data:image/...;base64," head; null when it is no picture. */
    @JvmStatic
    fun base64ToBitmap(base64: String?): Bitmap? {
        if (base64.isNullOrEmpty()) return null
        val bytes = runCatching { android.util.Base64.decode(base64.substringAfter("base64,"), android.util.Base64.DEFAULT) }.getOrNull() ?: return null
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /** What [view] shows now, drawn into a new bitmap; null for no view or one not laid out. */
    @JvmStatic
    fun getBitmapFromView(view: android.view.View?): Bitmap? {
        if (view == null || view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(android.graphics.Canvas(bitmap))
        return bitmap
    }
}
