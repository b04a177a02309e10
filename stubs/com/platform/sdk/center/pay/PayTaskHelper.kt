// Stand-in for the maker's payment SDK (billing is not rebuilt): every payment answers unpaid.
package com.platform.sdk.center.pay

import android.content.Context
import android.util.Log
import org.json.JSONObject

object PayTaskHelper {
    /** Called with false: the payment was not made. */
    fun interface PayCallback {
        fun onPayResult(paid: Boolean)
    }

    @JvmStatic
    fun pay(context: Context, token: String, payJson: JSONObject, callback: PayCallback?, extra: Any?) {
        Log.i("PayTaskHelper", "payment ${payJson.optString("orderId")} not made: no payment service")
        callback?.onPayResult(false)
    }
}
