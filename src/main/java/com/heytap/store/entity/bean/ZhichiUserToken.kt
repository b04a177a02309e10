package com.heytap.store.entity.bean

import androidx.annotation.Keep

/** The Zhichi chat's user token. */
@Keep
class ZhichiUserToken {
    var token: String? = null
}
