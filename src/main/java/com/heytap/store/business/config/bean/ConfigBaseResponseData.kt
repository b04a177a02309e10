package com.heytap.store.business.config.bean

import androidx.annotation.Keep

/**
 * Keep stops shrinking and renaming, so fields stay matchable by name.
 */
@Keep
open class ConfigBaseResponseData {
    var code = 0

    // Deserialization may leave the field null, so fall back to an empty string
    var message: String = ""
        get() = field ?: ""
}
