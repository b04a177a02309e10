package com.heytap.store.business.component.entity

/** Statistics fields of a live card. */
class LiveReportEntity {
    var reserve_place: String? = null
}
