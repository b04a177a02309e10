package com.heytap.store.business.component.entity

/** One card of the assist card component, from the advert details. */
class OStoreAssistCardEntity {
    var id: Long = 0
    var title: String? = null
    var subTitle: String? = null
    var pic: String? = null
    var link: String? = null
    var isLogin: Boolean = false
}
