package com.heytap.store.business.component.entity

/** Answer of the subscribe count request. */
class ReserveCountEntity {
    var code: Int = 0
    var data: Int = 0
}
