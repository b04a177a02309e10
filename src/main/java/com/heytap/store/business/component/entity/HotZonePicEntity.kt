package com.heytap.store.business.component.entity

/** A picture (gif) laid over a hot zone picture. */
class HotZonePicEntity {
    var originalPosition: Int = 0
    var url: String? = null
    var startX: Float = 0f
    var startY: Float = 0f
    var imgWidth: Int = 0
    var imgHeight: Int = 0
}
