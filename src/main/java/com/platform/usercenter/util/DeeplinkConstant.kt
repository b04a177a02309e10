package com.platform.usercenter.util

/** The account pages' deep links and the login broadcast that DeepLinkService waits for. */
object DeeplinkConstant {
    const val DP_ACLOGIN = "account://platform.usercenter.com/login"
    const val DP_ACPDLOGIN = "account://platform.usercenter.com/passwordLogin"
    const val DP_ACUSERREGISTER = "account://platform.usercenter.com/register"
    const val DP_ACCURRENTDEVICE = "account://platform.usercenter.com/currentDevice"
    const val DP_ACHALFLOGIN = "account://platform.usercenter.com/halfLogin"
    const val BROADCAST_USERCENTER_ACCOUNT_LOGIN = "com.usercenter.action.receiver.account_login"

    /** The permission a login broadcast's sender must hold; none here. */
    @JvmStatic
    fun getComponentSafe(): String? = null
}
