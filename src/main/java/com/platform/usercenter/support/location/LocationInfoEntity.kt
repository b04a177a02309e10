package com.platform.usercenter.support.location

/** A place the phone was found at; the city and area codes are empty where no geocoder can name them. */
class LocationInfoEntity(
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
    @JvmField val cityCode: String? = "",
    @JvmField val adCode: String? = "",
) {
    val isAvailable: Boolean get() = !latitude.isNaN() && !longitude.isNaN()
}
