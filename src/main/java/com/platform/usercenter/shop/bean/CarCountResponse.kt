/*
 * Holds a nullable response code and a nullable cart count.
 */
package com.platform.usercenter.shop.bean

import androidx.annotation.Keep

@Keep
data class CarCountResponse(val code: Int?, val data: Int?)
