/*
 * Purchase dispatcher that sets the pingou flag on every order map, then submits it.
 */
package com.heytap.store.product_support.dispatcher

import com.heytap.store.product_support.data.OrderParamsData

class GroupBuyPurchaseDispatcher : PurchaseDispatcher() {

    override fun finallyAction(orderList: MutableMap<String, String>, orderParams: OrderParamsData) {
        super.finallyAction(orderList, orderParams)
        orderList["pingouEnable"] = "1"
        // pingouId is added only when it is non-empty, so a missing id leaves the key out.
        if (!orderParams.pingouId.isNullOrEmpty()) {
            orderList["pingouId"] = orderParams.pingouId ?: ""
        }
        startBuyOrder(orderList)
    }
}
