/*
 * Pairs an integer image reference with a name; both are optional.
 */
package com.platform.usercenter.store.me.bean

import androidx.annotation.Keep

@Keep
data class CommonToolBean(var orderImgUrl: Int? = null, var orderName: String? = null)
