package com.heytap.store.business.component.entity

/** The corner label of a lattice item. */
class OStoreLabelDetailsInfo {
    var id: Long = -1
    var name: String? = ""
}
