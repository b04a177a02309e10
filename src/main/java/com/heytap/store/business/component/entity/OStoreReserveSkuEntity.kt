package com.heytap.store.business.component.entity

/** One SKU that a reserve button subscribes to. */
data class OStoreReserveSkuEntity(
    var spuId: String? = null,
    var skuId: String? = null,
    var firstCategory: String? = null,
    var secondCategory: String? = null
)
