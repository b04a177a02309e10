package com.heytap.store.business.component.entity

/** Where the user is, and the nearest shop found, handed on with a near-store click. */
class LocationParamsInfo {
    var lng: String = ""
    var lat: String = ""
    var province: String = ""
    var city: String = ""
    var shopId: String? = ""
}
