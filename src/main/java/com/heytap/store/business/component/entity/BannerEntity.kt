package com.heytap.store.business.component.entity

/** A banner component: header, background and pictures. */
class BannerEntity {
    var title: String? = null
    var headerInfo: OStoreHeaderInfo? = null
    var backgroundPic: String? = null
    var backgroundColor: String? = null
    var details: List<BannerDetail>? = null
    var currentFirstPosition: Int = -1
}
