package com.platform.usercenter.support.location

/** A location fix: coordinates, and the city and district codes when known ("" otherwise). */
class LocationInfoEntity(
    val latitude: Double,
    val longitude: Double,
    val isAvailable: Boolean,
    val cityCode: String? = "",
    val adCode: String? = ""
)
