package com.heytap.store.entity

import androidx.annotation.Keep

/** The shop's JSON envelope: a code, a message and the data. */
@Keep
open class BaseResponseData<T> {
    var code: Int = 0
    var errorMessage: String? = null
    var data: T? = null
}
