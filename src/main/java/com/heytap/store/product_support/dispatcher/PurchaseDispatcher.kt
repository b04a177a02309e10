/*
 * Builds buy-now requests and chooses which purchase dispatcher a card uses. finallyAction only
 * fills the id, quantity and quickbuy fields. startBuyOrder sends a map: it first lets
 * parameterCallback add to it, posts it through ProductOrderApi.addBuy, and reports one
 * ORDER_TYPE_BUY result to resultCallback on failure or success. PurchaseDispatcherFactory maps
 * the sub type to one of four subclasses.
 */
package com.heytap.store.product_support.dispatcher

import com.heytap.network.RetrofitManager
import com.heytap.store.base.core.util.request
import com.heytap.store.product_support.api.ProductOrderApi
import com.heytap.store.product_support.data.OrderParamsData
import com.heytap.store.product_support.data.OrderResponseData
import com.heytap.store.product_support.data.OrderType

/** Buy now: the product goes into a quick-buy cart line, which the order page settles. */
abstract class PurchaseDispatcher : BaseDispatcher() {

    override fun finallyAction(orderList: MutableMap<String, String>, orderParams: OrderParamsData) {
        // A null id is sent as an empty string rather than being left out.
        orderList["id"] = orderParams.id ?: ""
        orderList["quantity"] = orderParams.quantity.toString()
        // The constant 1 marks the cart line as a quick buy.
        orderList["quickbuy"] = "1"
    }

    protected fun startBuyOrder(orderList: MutableMap<String, String>) {
        val result = OrderResponseData().apply { type = OrderType.ORDER_TYPE_BUY }
        // The callback runs before the request, so anything it adds to the map is sent.
        parameterCallback?.invoke(orderList)
        // The first lambda handles failure and keeps the throwable. The second handles success and
        // copies the response's meta and cart fields.
        RetrofitManager.getApiService(ProductOrderApi::class.java).addBuy(orderList).request({
            result.success = false
            result.throwable = it
            resultCallback?.invoke(result)
        }) {
            result.success = true
            result.errorMessage = it.meta.errorMessage
            // A missing code becomes -1, and a missing cart id or draft mark becomes an empty
            // string.
            result.code = it.meta.code ?: -1
            result.cartId = it.cartId ?: ""
            result.cartDraftMark = it.cartDraftMark ?: ""
            resultCallback?.invoke(result)
        }
    }
}

/** Picks the purchase by the card's sub type: 1 seckill, 2 group buy, 3 crowdfunding, else a normal buy. */
object PurchaseDispatcherFactory {
    /**
     * Sub types other than 1, 2 and 3, including 0 and negatives, get a normal purchase.
     */
    fun createDispatcher(subType: Int): BaseDispatcher = when (subType) {
        1 -> SecKillPurchaseDispatcher()
        2 -> GroupBuyPurchaseDispatcher()
        3 -> CrowdFundingPurchaseDispatcher()
        else -> NormalPurchaseDispatcher()
    }
}
