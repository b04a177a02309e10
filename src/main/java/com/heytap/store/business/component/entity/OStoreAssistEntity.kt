package com.heytap.store.business.component.entity

/** The assist card component: its advert id, background and title; cardLists is loaded. */
data class OStoreAssistEntity(
    var advertId: String? = null,
    var cardBg: String? = null,
    var title: String? = null,
    var isPad: Boolean = false,
    var screenWidth: Int = 0,
    var cardLists: List<OStoreAssistCardEntity>? = null
)
