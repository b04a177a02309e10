package com.heytap.store.business.component.entity

/** Answer of the live subscribe request. */
class LiveSubscribeResponse {
    var code: Int = 0
    var data: Data? = null

    class Data {
        var isSubscribe: Boolean = false
        var subscribeSuccessText: String? = null
        var message: String? = null
    }
}
