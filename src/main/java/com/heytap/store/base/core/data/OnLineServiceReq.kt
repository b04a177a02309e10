/*
 * Every field is a nullable string that starts as null; callers set only the ones they have.
 */
package com.heytap.store.base.core.data

import androidx.annotation.Keep

/** Body of the online-customer-service request. */
@Keep
class OnLineServiceReq {
    var skuId: String? = null
    var orderNo: String? = null
    var cust_source: String? = null
    var cust_medium: String? = null
    var sdkForm: String? = null
    var extra: String? = null
}
