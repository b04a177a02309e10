package com.heytap.store.business.component.entity

/** The picture cube component. */
class PicCubeEntity(
    var isNeedTopMargin: Boolean = false,
    var backgroundPic: String? = null,
    var headerInfo: OStoreHeaderInfo? = null,
    var details: List<PicCubeDetail>? = null
)
