// Stand-in for the credits SDK's payment helper (billing is not rebuilt): hands the order to the
// payment SDK stand-in, which answers unpaid; the pay page gets code 1 (not paid).
package com.platform.usercenter.credits.util.pay

import android.content.Context
import org.json.JSONObject

object PayTaskHelper {
    fun interface PayResultCallback {
        fun onResult(code: Int, data: JSONObject?, message: String)
    }

    @JvmStatic
    fun pay(context: Context, orderInfo: String, params: JSONObject?, callback: PayResultCallback?, extra: Any?) {
        com.platform.sdk.center.pay.PayTaskHelper.pay(context, orderInfo, params ?: JSONObject(), { paid ->
            callback?.onResult(if (paid) 0 else 1, JSONObject().put("orderInfo", orderInfo), if (paid) "paid" else "not paid")
        }, extra)
    }

    /** The payment app's version code; 0 when it is not installed. */
    @JvmStatic
    fun getPayApkVersionCode(context: Context): Long = try {
        context.packageManager.getPackageInfo(PAY_APK, 0).longVersionCode
    } catch (e: Exception) {
        0
    }

    private const val PAY_APK = "com.finshell.wallet"
}
