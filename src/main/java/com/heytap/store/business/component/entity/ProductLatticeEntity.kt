package com.heytap.store.business.component.entity

/** The product lattice component: header and products. */
class ProductLatticeEntity {
    var id: Long = 0
    var headerInfo: OStoreHeaderInfo? = null
    var details: List<ProductLatticeDetail>? = null
    var isHaveGrid: Boolean = false
    var isCoverHead: Boolean = false
    var isAllPic: Boolean = false
    /** A community pad shows the products three a row at their own width. */
    var isOppoCommunityPad: Boolean = false
    /** The pad is a fold phone's open window. */
    var isFoldWindowPad: Boolean = false
}
