package com.heytap.store.business.component.entity

/** A link area of a hot zone picture, in pixels. */
class HotZoneItemEntity {
    var originalPosition: Int = 0
    var level: Int = 0
    var startX: Float = 0f
    var startY: Float = 0f
    var endX: Float = 0f
    var endY: Float = 0f
    var link: String? = null
}
