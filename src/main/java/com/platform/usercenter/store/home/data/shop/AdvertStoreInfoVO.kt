/*
 * Holds one store's advert details, with every field mutable and defaulting to null or zero, so
 * the class can be built with no arguments.
 */
package com.platform.usercenter.store.home.data.shop

import androidx.annotation.Keep
import com.heytap.store.base.core.util.AdvertStoreMapInfo

/**
 * Keep stops code shrinking from removing or renaming this class or its fields.
 */
@Keep
data class AdvertStoreInfoVO(
    var shopId: String? = null,
    var shopName: String? = null,
    var shopCode: String? = null,
    var shopDistance: String? = null,
    var openTime: String? = null,
    var isCloudShop: Int = 0,
    var link: String? = null,
    var navigationDefaultLink: String? = null,
    var mapInfoList: List<AdvertStoreMapInfo>? = null,
)
