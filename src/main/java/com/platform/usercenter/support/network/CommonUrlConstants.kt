package com.platform.usercenter.support.network

object CommonUrlConstants {
    /** The host of the member centre's documents (policies, terms): the member host. */
    @JvmStatic
    fun getUserCenterDocServerPre(): String = UCURLProvider.getUCHTTPSURL()
}
