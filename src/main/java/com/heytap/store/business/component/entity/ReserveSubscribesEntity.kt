package com.heytap.store.business.component.entity

/** Answer of the batch subscribe request: code 200 subscribed, -3 already subscribed. */
class ReserveSubscribesEntity {
    var code: Int = 0
    var errorMessage: String = ""
}
