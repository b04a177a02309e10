/*
 * Response envelope pairing a numeric code and message with the user's data payload.
 */
package com.platform.usercenter.store.me.bean

data class UserExtraInfoBean(
    val code: Int,
    val data: UserDataBean,
    val message: String
)
