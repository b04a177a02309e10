package com.platform.usercenter.support.location

/** The answer to a location request. */
interface LocationCompletedListener {
    fun onCompleted(location: LocationInfoEntity?)

    fun onFail(code: Int, msg: String)
}
