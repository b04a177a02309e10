package com.heytap.store.business.component.entity

/** A product carousel laid over a hot zone picture. */
class HotZoneCarouserEntity {
    var startX: Float = 0f
    var startY: Float = 0f
    var viewWidth: Int = 0
    var urlLists: List<String>? = null
}
