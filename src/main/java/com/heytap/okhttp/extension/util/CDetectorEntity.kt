package com.heytap.okhttp.extension.util

import androidx.annotation.Keep
import com.heytap.nearx.tangramconfig.anotation.FieldIndex

/**
 * One cloud-config record of the network detector's settings.
 */
@Keep
class CDetectorEntity(
    @JvmField @FieldIndex(index = 1) var maxRecordsNum: Int = 0,
    @JvmField @FieldIndex(index = 2) var updatePeriod: Int = 0,
    @JvmField @FieldIndex(index = 3) var sampleRatio: Int = 0
)
