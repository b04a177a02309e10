package com.heytap.store.business.component.entity

/** The data of a paging navigation component: header, style and items. */
class OStoreDataBean {
    var id: Int = 0
    var title: String = ""
    var headerInfo: OStoreHeaderInfo? = null
    var styleInfo: OStoreItemStyleInfo? = null
    var details: List<OStoreItemDetail>? = null
}
