package com.heytap.store.business.component.entity

/** The near-store component: header, picture, and the shop once located. */
class OStoreNearStoreInfo {
    var headerInfo: OStoreHeaderInfo? = null
    var picUrl: String? = null
    var storeName: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var distance: String? = null
    var label: List<String>? = null
    var isGetPermission: Boolean = false
    var isGetStoreMsg: Boolean = false
}
