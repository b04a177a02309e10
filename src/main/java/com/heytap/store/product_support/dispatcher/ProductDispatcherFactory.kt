/*
 * Maps a product action type to a dispatcher. subType becomes the go-link button type, or goes to
 * the nested factories for purchase, preordain and integral actions; the other types ignore it.
 */
package com.heytap.store.product_support.dispatcher

class ProductDispatcherFactory {
    companion object {
        fun createDispatcher(
            type: ProductActionType,
            subType: Int
        ): BaseDispatcher {
            // With no else branch, every ProductActionType needs a case here.
            return when (type) {
                ProductActionType.CONTRACT -> ContractDispatcher()
                ProductActionType.GO_LINK -> GoLinkDispatcher(subType)
                ProductActionType.SHOP_CART -> ShopCartDispatcher()
                ProductActionType.PURCHASE -> PurchaseDispatcherFactory.createDispatcher(subType)
                ProductActionType.PREORDAIN -> SubscribeDispatcherFactory.createDispatcher(subType)
                ProductActionType.PRE_SELL -> PreSellPurchaseDispatcher()
                ProductActionType.INTEGRAL -> IntegralDispatcherFactory.createDispatcher(subType)
            }
        }
    }
}
