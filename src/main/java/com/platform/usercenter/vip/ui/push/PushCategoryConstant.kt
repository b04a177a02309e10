/*
 * String keys for the four push categories; each value equals its constant's name.
 */
package com.platform.usercenter.vip.ui.push

/** The push categories' keys. */
object PushCategoryConstant {
    const val ACCOUNT_SECURITY = "ACCOUNT_SECURITY"
    const val SERVICE_NOTICE = "SERVICE_NOTICE"
    const val VIP_RIGHTS = "VIP_RIGHTS"
    const val PROMOTIONS = "PROMOTIONS"
}
