package com.heytap.store.business.component.entity

/** One banner picture; viewWidth is the width it is laid out at, 0 when unknown. */
class BannerDetail {
    var id: Long = 0
    var pic: String? = null
    var title: String? = null
    var link: String? = null
    var video: String? = null
    var viewWidth: Int = 0
    /** Set once its video has played to the end, so the banner does not play it again. */
    var isLookVideo: Boolean = false
}
