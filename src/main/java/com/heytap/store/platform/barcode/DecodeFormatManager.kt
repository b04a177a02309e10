/*
 * Fixed ZXing format sets grouped by symbology. CaptureHelper starts from QR_CODE_FORMATS, and any
 * of these sets, alone or merged, can be given to its decodeFormats.
 */
package com.heytap.store.platform.barcode

import com.google.zxing.BarcodeFormat
import java.util.EnumSet

/** The code formats the scanner reads, by family. */
object DecodeFormatManager {
    @JvmField
    val PRODUCT_FORMATS: Set<BarcodeFormat> = EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
        BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED)

    @JvmField
    val INDUSTRIAL_FORMATS: Set<BarcodeFormat> = EnumSet.of(BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
        BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR)

    @JvmField
    val QR_CODE_FORMATS: Set<BarcodeFormat> = EnumSet.of(BarcodeFormat.QR_CODE)

    @JvmField
    val DATA_MATRIX_FORMATS: Set<BarcodeFormat> = EnumSet.of(BarcodeFormat.DATA_MATRIX)

    @JvmField
    val AZTEC_FORMATS: Set<BarcodeFormat> = EnumSet.of(BarcodeFormat.AZTEC)

    @JvmField
    val PDF417_FORMATS: Set<BarcodeFormat> = EnumSet.of(BarcodeFormat.PDF_417)
}
