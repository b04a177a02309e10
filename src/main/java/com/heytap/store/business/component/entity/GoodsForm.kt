package com.heytap.store.business.component.entity

/** Price form of a lattice product. */
class GoodsForm {
    var skuId: Long? = null
    var price: String? = null
    var marketPrice: String? = null
    var originalPrice: String? = null
    var priceSuffix: String? = null
}
