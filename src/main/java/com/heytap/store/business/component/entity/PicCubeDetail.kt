package com.heytap.store.business.component.entity

/** One picture of a picture cube; rowNum is how many pictures share its row. */
class PicCubeDetail(
    var rowNum: Int = 1,
    var picJson: String? = null,
    var pic: String? = null,
    var originalPosition: Int = 0
)
