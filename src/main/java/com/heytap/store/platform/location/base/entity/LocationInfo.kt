package com.heytap.store.platform.location.base.entity

/** A location fix, with the province and city it lies in when they are known. */
class LocationInfo(
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val province: String? = null,
    val city: String? = null
)
