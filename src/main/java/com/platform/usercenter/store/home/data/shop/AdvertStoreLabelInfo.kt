/*
 * Pairs a label's title and link with a login flag that defaults to false.
 */
package com.platform.usercenter.store.home.data.shop

import androidx.annotation.Keep

@Keep
data class AdvertStoreLabelInfo(
    var title: String? = null,
    var link: String? = null,
    var isLogin: Boolean = false,
)
