/*
 * Shop response envelope that pairs a status code and a message with a non-null list of home data
 * beans.
 */
package com.platform.usercenter.store.home.data.shop

import androidx.annotation.Keep
import com.platform.usercenter.store.home.data.UcHomeDataBean

@Keep
data class ResponseShop(val code: Int, val data: List<UcHomeDataBean>, val message: String)
