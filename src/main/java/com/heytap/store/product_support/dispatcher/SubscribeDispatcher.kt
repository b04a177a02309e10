package com.heytap.store.product_support.dispatcher

import com.heytap.network.RetrofitManager
import com.heytap.store.base.core.util.request
import com.heytap.store.product_support.api.ProductOrderApi
import com.heytap.store.product_support.data.OrderParamsData
import com.heytap.store.product_support.data.OrderResponseData

/** Subscribes the user to a product: [subscribeType] says to what, [responseType] is the type reported. */
abstract class SubscribeDispatcher : BaseDispatcher() {
    abstract var subscribeType: String
    abstract var responseType: Int

    override fun finallyAction(orderList: MutableMap<String, String>, orderParams: OrderParamsData) {
        orderList["skuId"] = orderParams.skuId
        orderList["type"] = subscribeType
        val result = OrderResponseData().apply { type = responseType }
        parameterCallback?.invoke(orderList)
        RetrofitManager.getApiService(ProductOrderApi::class.java).subscribe(orderList).request({
            result.success = false
            result.throwable = it
            resultCallback?.invoke(result)
        }) {
            result.success = true
            result.errorMessage = it.meta?.errorMessage ?: ""
            result.code = it.meta?.code ?: -1
            resultCallback?.invoke(result)
        }
    }
}

/** Sub type 2 asks for an arrival notice; any other pre-ordains. */
object SubscribeDispatcherFactory {
    fun createDispatcher(subType: Int): BaseDispatcher =
        if (subType == 2) ArrivalNoticeDispatcher() else PreOrdainDispatcher()
}

/** Points exchanges all go to the points page. */
object IntegralDispatcherFactory {
    fun createDispatcher(subType: Int): BaseDispatcher = IntegralDispatcher()
}

/** A contract phone is bought on its own page, as a link. */
class ContractDispatcher : GoLinkDispatcher(0) {
    override val type = com.heytap.store.product_support.data.OrderType.CONTRACT
}
