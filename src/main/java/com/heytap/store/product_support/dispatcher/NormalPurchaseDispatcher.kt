/*
 * Plain purchase path: the parent fills the order map, then it is submitted unchanged.
 */
package com.heytap.store.product_support.dispatcher

import com.heytap.store.product_support.data.OrderParamsData

class NormalPurchaseDispatcher : PurchaseDispatcher() {

    override fun finallyAction(orderList: MutableMap<String, String>, orderParams: OrderParamsData) {
        super.finallyAction(orderList, orderParams)
        startBuyOrder(orderList)
    }
}
