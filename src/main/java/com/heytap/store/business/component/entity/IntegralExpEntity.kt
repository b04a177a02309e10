package com.heytap.store.business.component.entity

/** The points boost component: header, activity ids (comma separated) and name overrides. */
class IntegralExpEntity(
    var headerInfo: OStoreHeaderInfo? = null,
    var id: String? = null,
    var nameMap: Map<String, String>? = null
)
