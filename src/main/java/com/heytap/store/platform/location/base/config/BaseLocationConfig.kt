package com.heytap.store.platform.location.base.config

/** How a location service locates: accuracy, how often and how long it tries, and whether once. */
open class BaseLocationConfig {
    enum class LocationType { Hight_Accuracy, Battery_Saving }

    var locationType: LocationType = LocationType.Hight_Accuracy

    /** Milliseconds between fixes while locating repeatedly. */
    var scanSpan: Int = 0

    /** Milliseconds to wait for a fix before failing. */
    var timeOut: Int = 0

    /** Whether GPS may be used. */
    var openGps: Boolean = false

    /** One fix, then stop. */
    var onceLocation: Boolean = false
}
