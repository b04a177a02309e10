/*
 * Reports a go-link result straight through the callback, with no network request.
 */
package com.heytap.store.product_support.dispatcher

import com.heytap.store.product_support.data.OrderParamsData
import com.heytap.store.product_support.data.OrderResponseData
import com.heytap.store.product_support.data.OrderType

open class GoLinkDispatcher(val buttonType: Int) : BaseDispatcher() {
    /**
     * Open so subclasses can report a different type in the same result.
     */
    open val type = OrderType.GO_LINK

    override fun finallyAction(orderList: MutableMap<String, String>, orderParams: OrderParamsData) {
        resultCallback?.invoke(OrderResponseData().apply {
            success = true
            this.type = this@GoLinkDispatcher.type
            code = 200
            // Echoes the constructor's button type back to the caller.
            this.buttonType = this@GoLinkDispatcher.buttonType
        })
    }
}
