/*
 * Finishes a seckill purchase by adding the round id to the parent's order map before starting the
 * buy order.
 */
package com.heytap.store.product_support.dispatcher

import com.heytap.store.product_support.data.OrderParamsData

class SecKillPurchaseDispatcher : PurchaseDispatcher() {

    override fun finallyAction(orderList: MutableMap<String, String>, orderParams: OrderParamsData) {
        super.finallyAction(orderList, orderParams)
        // A null secKillId is sent as an empty string, so the key is always present.
        orderList["secKillRoundId"] = orderParams.secKillId ?: ""
        startBuyOrder(orderList)
    }
}
