package com.heytap.store.platform.location.base.entity

/** A location fix. */
class LocationInfo(val latitude: Double = 0.0, val longitude: Double = 0.0)
