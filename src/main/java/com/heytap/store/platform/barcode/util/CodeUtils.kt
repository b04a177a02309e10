/*
 * Reads a code from a stored picture rather than from camera frames. The file is read whole,
 * decoded at a reduced size and turned into luminance, then handed to ZXing in try-harder mode
 * with no format hint, so any format MultiFormatReader knows may match.
 */
package com.heytap.store.platform.barcode.util

import android.graphics.BitmapFactory
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import java.io.File
import java.io.IOException

/** Reads codes from pictures. */
object CodeUtils {
    private const val MAX_SIDE = 1024

    /** The text of the code in the picture at [path]; throws when the picture can't be read or holds no code. */
    @JvmStatic
    fun parseCode(path: String): String {
        val bytes = File(path).readBytes()
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        var sample = 1
        // Doubles until the longer side fits: 4000x3000 tries 4000, 2000, then 1000, so sample is
        // 4 and the bitmap is about 1000x750.
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IOException("not a picture: $path")
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // When no code is found, decode throws; nothing catches it here, so it reaches the caller.
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.TRY_HARDER to true)).text
    }
}
