/*
 * Drives a payment through UPPPayActivity and turns the result it returns into a report and a
 * checkPay call. toPay gives the parameters to the base class first and then starts the activity.
 * onActivityResult maps the returned pay_result string to a PayCallBack code, and onResume checks
 * the order only while isToPay() holds.
 */
package com.heytap.store.payment.strategy

import android.app.Activity
import android.content.Intent
import com.heytap.store.pay.PayCallBack
import com.heytap.store.payment.UPPPayActivity
import com.heytap.store.payment.api.PayParams
import com.heytap.store.payment.utils.reportPayResult
import com.heytap.store.platform.tools.LogUtils

class UPPay : AbstractPayService() {
    override fun onResume() {
        if (isToPay()) {
            checkPay(payParams.serial)
        }
    }

    override fun onDestroy() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils.d("云闪付onActivityResult", "云闪付支付回调:requestCode:$requestCode--resultCode:$resultCode")
        (data ?: return).run {
            // The code starts as PAY_FIAL, so fail and any unrecognised result keep it; only
            // success and cancel overwrite it.
            var result = PayCallBack.Companion.PAY_FIAL
            // A null extras bundle skips the report and falls to the elvis branch, which calls
            // checkPay with PAY_SUCCESS.
            extras?.run {
                LogUtils.d("支付回调", toString())
                // A missing key becomes an empty string, which matches no case below and so ends
                // in the else branch.
                val payResult = getString("pay_result") ?: ""
                val isSuccess: Boolean
                val msg: String
                // Matching ignores case, so "Cancel" yields PAY_CANCEL with isSuccess false.
                when {
                    payResult.equals("success", ignoreCase = true) -> {
                        isSuccess = true
                        msg = "云闪付支付成功"
                        result = PayCallBack.Companion.PAY_SUCCESS
                    }
                    payResult.equals("fail", ignoreCase = true) -> {
                        isSuccess = false
                        msg = "云闪付支付失败"
                    }
                    payResult.equals("cancel", ignoreCase = true) -> {
                        result = PayCallBack.Companion.PAY_CANCEL
                        msg = "云闪付支付取消"
                        isSuccess = false
                    }
                    else -> {
                        msg = "其他支付错误"
                        isSuccess = false
                    }
                }
                reportPayResult(payParams, isSuccess, msg)
                checkPay(payParams.serial, result)
                LogUtils.d("云闪付回调", msg)
            } ?: checkPay(payParams.serial, PayCallBack.Companion.PAY_SUCCESS)
        }
    }

    override fun toPay(activity: Activity, payParams: PayParams): Boolean {
        super.toPay(activity, payParams)
        UPPPayActivity.toPay(activity, payParams)
        return true;
    }

    data class UnionPayParams(var url: String)
}
