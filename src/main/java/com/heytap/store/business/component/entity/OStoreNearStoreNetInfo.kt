package com.heytap.store.business.component.entity

/** Answer of the nearby shop request. */
class OStoreNearStoreNetInfo {
    var shopInfoDTO: ShopInfo? = null
    var serverList: List<String>? = null

    class ShopInfo {
        var shopCode: String? = null
        var name: String? = null
        var shopBusinessStart: String? = null
        var shopBusinessEnd: String? = null
        /** Kilometres from the asked location. */
        var distance: Double? = null
    }
}
