package com.heytap.store.product_support.dispatcher

/** The kind of a product card's button. */
enum class ProductActionType {
    CONTRACT, GO_LINK, SHOP_CART, PURCHASE, PREORDAIN, PRE_SELL, INTEGRAL
}
