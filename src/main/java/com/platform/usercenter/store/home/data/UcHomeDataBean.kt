/*
 * Extends the home module's section bean with a nullable, mutable store list, forwarding all
 * fifteen other constructor arguments to HomeDataBean in the same order.
 */
package com.platform.usercenter.store.home.data

import androidx.annotation.Keep
import com.heytap.store.homemodule.data.DeviceDetailData
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.HomeItemHeaderInfo
import com.heytap.store.homemodule.data.HomeItemStyleInfo
import com.heytap.store.homemodule.data.blackcard.BlackMemberDetailVo
import com.platform.usercenter.store.home.data.shop.AdvertStoreConfigVO

/**
 * Items arrive typed as UcHomeItemDetail2; only storeList is declared here as a property, while
 * the rest stay plain parameters handed to the parent.
 */
@Keep
class UcHomeDataBean(
    componentCode: String,
    list: List<UcHomeItemDetail2>?,
    title: String,
    info: HomeItemHeaderInfo?,
    index: Int,
    width: Int,
    height: Int,
    moduleCode: String,
    styleInfo: HomeItemStyleInfo?,
    vo: BlackMemberDetailVo?,
    extra: Any?,
    position: Int,
    data: DeviceDetailData?,
    flag: Boolean,
    timestamp: Long,
    var storeList: List<AdvertStoreConfigVO>?
) : HomeDataBean(
    componentCode,
    list,
    title,
    info,
    index,
    width,
    height,
    moduleCode,
    styleInfo,
    vo,
    extra,
    position,
    data,
    flag,
    timestamp
)
