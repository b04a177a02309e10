/*
 * Holds a paging navigation component's style. Colours and pictures start as empty strings and the
 * counts and styles as null until set.
 */
package com.heytap.store.business.component.entity

/** Style of a paging navigation component. */
class OStoreItemStyleInfo {
    var backgroundColor: String = ""
    var backgroundPic: String = ""
    var fieldNumPerLine: Int? = null
    var fieldShowLine: Int? = null
    var fieldMaxNum: Int? = null
    var lanternStyle: Int? = null
    var indicatorColor: String = ""
    var indicatorPageColor: String = ""
    var picSize: Int? = null
}
