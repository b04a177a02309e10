/*
 * Adds a product to the shopping cart. finallyAction puts the product id and a quickbuy flag of
 * "0" into the order map. addToShopCart then hands the map to parameterCallback, posts it through
 * the addBuy API and reports an add-cart OrderResponseData through resultCallback.
 */
package com.heytap.store.product_support.dispatcher

import com.heytap.network.RetrofitManager
import com.heytap.store.base.core.util.request
import com.heytap.store.product_support.api.ProductOrderApi
import com.heytap.store.product_support.data.OrderParamsData
import com.heytap.store.product_support.data.OrderResponseData
import com.heytap.store.product_support.data.OrderType

class ShopCartDispatcher : BaseDispatcher() {

    /**
     * 加入购物车
     */
    private fun addToShopCart(map: MutableMap<String, String>) {
        val result = OrderResponseData()
        result.type = OrderType.ORDER_TYPE_ADD_CART
        // The callback gets the same mutable map before sending, so it can change the request
        // parameters.
        parameterCallback?.invoke(map)
        RetrofitManager.getApiService(ProductOrderApi::class.java)
            .addBuy(map)
            .request({
                resultCallback?.apply {
                    // On request failure only the throwable is set; code and cartId keep their
                    // defaults.
                    result.success = false
                    result.throwable = it
                    this.invoke(result)
                }
            }, {
                resultCallback?.apply {
                    // Success means a response arrived; the meta code, which falls back to -1,
                    // carries the server's verdict.
                    result.success = true
                    result.errorMessage = it.meta?.errorMessage ?: ""
                    result.code = it.meta?.code ?: -1
                    result.cartId = it.cartId ?: ""
                    result.cartDraftMark = it.cartDraftMark ?: ""
                    this.invoke(result)
                }
            })
    }

    override fun finallyAction(orderList: MutableMap<String, String>, orderParams: OrderParamsData) {
        orderList["id"] = orderParams.id ?: ""
        orderList["quickbuy"] = "0"
        addToShopCart(orderList)
    }
}
