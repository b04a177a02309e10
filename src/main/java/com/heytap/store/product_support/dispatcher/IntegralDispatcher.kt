/*
 * Reports an integral-order result at once through the callback, with no request; the order map
 * and parameters are not used.
 */
package com.heytap.store.product_support.dispatcher

import com.heytap.store.product_support.data.OrderParamsData
import com.heytap.store.product_support.data.OrderResponseData
import com.heytap.store.product_support.data.OrderType

open class IntegralDispatcher : BaseDispatcher() {
    /**
     * Open so subclasses can change the type reported in the result.
     */
    open val type = OrderType.ORDER_TYPE_INTEGRAL_ORDER

    override fun finallyAction(orderList: MutableMap<String, String>, orderParams: OrderParamsData) {
        resultCallback?.invoke(OrderResponseData().apply {
            success = true
            type = this@IntegralDispatcher.type
            code = 200
        })
    }
}
