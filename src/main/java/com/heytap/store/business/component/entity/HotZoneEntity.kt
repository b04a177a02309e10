package com.heytap.store.business.component.entity

/** The hot zone component: a picture with link areas, reserve buttons, pictures and carousels. */
class HotZoneEntity {
    var isHaveFrame: Boolean = false
    var bgUrl: String? = null
    var originalWidth: Int = 0
    var originalHeight: Int = 0
    var width: Int = 0
    var height: Int = 0
    var headerInfo: OStoreHeaderInfo? = null
    var hotZoneItemLists: List<HotZoneItemEntity?>? = null
    var hotZoneBtnLists: List<OStoreReserveComponentEntity?>? = null
    var hotZonePicLists: List<HotZonePicEntity?>? = null
    var hotZoneBannerLists: List<HotZoneCarouserEntity?>? = null
}
