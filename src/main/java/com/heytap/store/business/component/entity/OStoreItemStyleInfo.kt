package com.heytap.store.business.component.entity

/** Style of a paging navigation component. */
class OStoreItemStyleInfo {
    var backgroundColor: String? = null
    var backgroundPic: String? = null
    var fieldNumPerLine: Int? = null
    var fieldShowLine: Int? = null
    var fieldMaxNum: Int? = null
    var lanternStyle: Int? = null
    var indicatorColor: String? = null
    var indicatorPageColor: String? = null
    var picSize: Int? = null
}
