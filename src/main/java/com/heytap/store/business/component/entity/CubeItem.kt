package com.heytap.store.business.component.entity

/** A laid-out picture of a cube row, in pixels. */
class CubeItem(
    var originWidth: Double = 0.0,
    var originHeight: Double = 0.0,
    var content: PicCubeDetail? = null,
    var originalPosition: Int = 0
)
