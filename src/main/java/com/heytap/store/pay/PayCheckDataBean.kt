package com.heytap.store.pay

/** One payment method (type and channel) and whether this device supports it. */
class PayCheckDataBean {
    var paymentType: String? = null
    var paymentChannel: String? = null
    var status: Boolean = false
}
