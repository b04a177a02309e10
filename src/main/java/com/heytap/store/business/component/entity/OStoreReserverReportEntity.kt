package com.heytap.store.business.component.entity

/** Statistics and channel fields sent with a reservation. */
data class OStoreReserverReportEntity(
    var reserver_type: String = "",
    var reserve_place: String = "",
    var moudle: String = "",
    var reserveChannel: String = "",
    var reserveType: String = "",
    var otherPair: List<Pair<String, String>>? = null
)
