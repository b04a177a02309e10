/*
 * Builds a crowd-funding order by adding crowd-funding fields to the order map the parent fills,
 * then submits it.
 */
package com.heytap.store.product_support.dispatcher

import com.heytap.store.product_support.data.OrderParamsData

class CrowdFundingPurchaseDispatcher : PurchaseDispatcher() {

    override fun finallyAction(orderList: MutableMap<String, String>, orderParams: OrderParamsData) {
        super.finallyAction(orderList, orderParams)
        orderList["cfId"] = orderParams.crowdFundingId ?: ""
        // An empty or null type falls back to "1"; type "2" also forces the quantity to one.
        orderList["cfType"] = if (orderParams.crowdFundingType.isNullOrEmpty()) "1" else orderParams.crowdFundingType!!
        if (orderParams.crowdFundingType == "2") {
            orderList["quantity"] = "1"
        }
        startBuyOrder(orderList)
    }
}
