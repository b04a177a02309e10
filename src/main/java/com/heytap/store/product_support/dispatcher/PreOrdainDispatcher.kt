/*
 * Subscribe dispatcher variant that sends subscribe type "1" and reports pre-ordain responses.
 */
package com.heytap.store.product_support.dispatcher

import com.heytap.store.product_support.data.OrderType

class PreOrdainDispatcher : SubscribeDispatcher() {

    override var subscribeType: String = "1"
    override var responseType = OrderType.ORDER_TYPE_PRE_ORDAIN
}
