package com.heytap.store.product.service

import com.heytap.store.platform.htrouter.facade.template.IProvider

/** The product pages' service: the product and search the user came through, for reports. */
interface IProductService : IProvider {
    val searchId: String?
    val firstCategory: String?
    val secondCategory: String?
    val productIdSpu: String?
    val productId: String?
}
