// Stand-in for the Alipay SDK (not served; billing is not rebuilt): every payment answers unpaid.
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity) {
    /** Alipay's answer to [orderInfo]: here always "6001", the user left without paying. */
    fun payV2(orderInfo: String?, showLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to "6001", "result" to "", "memo" to "未支付")
}
