package com.heytap.store.business.component.entity

/** The pendant (small advert) shown beside a component header. */
class HeaderAdvertPendantInfo {
    var id: Long? = null
    var pendantIcon: String? = null
    var pendantStyle: Int? = null
    var pendantText: String? = null
    var pendantLinks: String? = null
    var pendantLogin: Boolean? = null
}
