package com.heytap.store.business.component.entity

/** The trade-in (change for new) card. recycleUseScene 2 is the compact style. */
class OStoreChangeNewEntity {
    var headerInfo: OStoreHeaderInfo? = null
    var productName: String? = null
    var picUrl: String? = null
    var maxSellPrice: String? = null
    var subsidyPrice: String? = null
    var currentDevice: Boolean? = null
    var recycleLink: String? = null
    var recycleUseScene: Int? = null
    var deviceName: String? = null
    var deviceType: String? = null
    var deviceBrand: String? = null
    var deviceModel: String? = null
}
