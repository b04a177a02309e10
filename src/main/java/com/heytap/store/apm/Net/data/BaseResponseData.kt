package com.heytap.store.apm.Net.data

import androidx.annotation.Keep

/** The code and message of a JSON answer, as the monitor reads them. */
@Keep
class BaseResponseData {
    var code: Int = 0
    var errorMessage: String? = null
}
