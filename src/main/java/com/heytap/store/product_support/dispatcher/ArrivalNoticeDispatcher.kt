/*
 * Subscribe dispatcher variant that sends subscribe type "2" and reports arrival-notice responses.
 */
package com.heytap.store.product_support.dispatcher

import com.heytap.store.product_support.data.OrderType

class ArrivalNoticeDispatcher : SubscribeDispatcher() {

    override var subscribeType: String = "2"
    override var responseType = OrderType.ORDER_TYPE_ARRIVAL_NOTICE
}
