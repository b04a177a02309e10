package com.heytap.store.platform.data

import androidx.annotation.Keep

/** A cached file: the link it came from ([key]), where it lies, and when it was last used. */
@Keep
data class LocalFileLruBean(
    var key: String? = null,
    var filePath: String? = null,
    var fileName: String? = null,
    var timeStamp: Long = 0L
)
