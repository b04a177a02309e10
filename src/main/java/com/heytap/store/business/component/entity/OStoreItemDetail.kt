package com.heytap.store.business.component.entity

/**
 * One item of a paging navigation (lantern) component. localRealData is false for the
 * placeholders that fill up a scroll page; localNetPosition is the index in the server list.
 */
class OStoreItemDetail {
    var id: Long = 0
    var pic: String? = null
    var picJson: String = ""
    var title: String? = null
    var titleDec: String? = null
    var link: String? = null
    var labelDetailsInfo: OStoreLabelDetailsInfo? = null
    var localRealData: Boolean = true
    var localNetPosition: Int = -1
}
