package com.platform.usercenter.support.location

/** Hears the outcome of [UcLocationManager.getLocation]. */
interface LocationCompletedListener {
    fun onCompleted(locInfo: LocationInfoEntity?)

    fun onFail(status: Int, msg: String)
}
