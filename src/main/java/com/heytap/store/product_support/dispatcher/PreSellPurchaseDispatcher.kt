/*
 * Handles pre-sell orders by adding the SKU id to the order map and posting it to the down-payment
 * API, then reporting the outcome through the callback. Both the error and the success path fill
 * the same pre-sell response object.
 */
package com.heytap.store.product_support.dispatcher

import com.heytap.network.RetrofitManager
import com.heytap.store.base.core.util.request
import com.heytap.store.product_support.api.ProductOrderApi
import com.heytap.store.product_support.data.OrderParamsData
import com.heytap.store.product_support.data.OrderResponseData
import com.heytap.store.product_support.data.OrderType

class PreSellPurchaseDispatcher : BaseDispatcher() {

    private fun startDownPay(params: MutableMap<String, String>) {
        val responseData = OrderResponseData().apply {
            type = OrderType.ORDER_TYPE_PRE_SELL
        }
        val api = RetrofitManager.getApiService(ProductOrderApi::class.java)
        // Each handler reads the callback when the result arrives and keeps it in a local; if the
        // callback is null by then, the outcome is dropped with no report.
        api.downPay(params).request(
            onError = { error ->
                val localResultCallback = resultCallback
                localResultCallback?.let {
                    responseData.apply {
                        success = false
                        throwable = error
                    }
                    localResultCallback.invoke(responseData)
                }
            }, onSuccess = { form ->
                val localResultCallback = resultCallback
                localResultCallback?.let {
                    responseData.apply {
                        success = true
                        errorMessage = form.meta?.errorMessage ?: ""
                        // A missing meta gives an empty message and code -1, while success still
                        // stays true.
                        code = form.meta?.code ?: -1
                    }
                    localResultCallback.invoke(responseData)
                }
            }
        )
    }

    override fun finallyAction(orderList: MutableMap<String, String>, orderParams: OrderParamsData) {
        orderList["skuId"] = orderParams.skuId
        startDownPay(orderList)
    }
}
