package com.heytap.store.product_support.dispatcher

import com.heytap.store.product_support.data.OrderParamsData
import com.heytap.store.product_support.data.OrderResponseData

/** What a product card's button does: [dispatch] builds the request fields and reports the outcome to [resultCallback]. */
abstract class BaseDispatcher {
    var resultCallback: ((OrderResponseData) -> Unit)? = null

    /** Sees the request fields just before they are sent, and may add to them. */
    var parameterCallback: ((MutableMap<String, String>) -> Unit)? = null

    fun dispatch(orderParams: OrderParamsData) = finallyAction(mutableMapOf(), orderParams)

    abstract fun finallyAction(orderList: MutableMap<String, String>, orderParams: OrderParamsData)
}
