package com.heytap.store.business.component.entity

/** One banner picture; viewWidth is the width it is laid out at, 0 when unknown. */
class BannerDetail {
    var id: Long = 0
    var pic: String? = null
    var title: String? = null
    var link: String? = null
    var video: String? = null
    var viewWidth: Int = 0
}
