package com.heytap.store.business.component.data

/** The JSON envelope of the component endpoints: code 200 with data, or a message. */
open class BaseResponseData<T> {
    var code: Int = 0
    var message: String? = null
    var data: T? = null
}
