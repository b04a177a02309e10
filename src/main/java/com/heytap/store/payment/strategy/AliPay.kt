/*
 * Runs an Alipay payment on a single-thread pool and turns the SDK's resultStatus into a success
 * flag, a message and a callback state, which it passes to reportPayResult and checkPay. toPay
 * returns as soon as the task is submitted. The result is handled later on the pool thread.
 */
package com.heytap.store.payment.strategy

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.alipay.sdk.app.PayTask
import com.heytap.store.base.core.state.UrlConfig
import com.heytap.store.pay.PayCallBack
import com.heytap.store.payment.api.PayParams
import com.heytap.store.payment.utils.ThreadUtils
import com.heytap.store.payment.utils.reportPayResult
import com.heytap.store.payment.utils.setLatestPayOrderTime

class AliPay : AbstractPayService() {
    override fun toPay(activity: Activity, payParams: PayParams): Boolean {
        super.toPay(activity, payParams)
        // 必须异步调用
        val payRunnable = Runnable {
            val alipay = PayTask(activity)
            // payV2 blocks until the Alipay flow ends, which is why this runs inside a Runnable on
            // the pool and not on the calling thread.
            val result = alipay.payV2(payParams.payMsg, true)
            if (UrlConfig.DEBUG) Log.d("paytest", "alipay result $result")

            // Every branch except "9000" sets success to false, as does a missing resultStatus, so
            // only "9000" keeps it true.
            var success = true
            var msg = "支付结果未知"
            var payState = PayCallBack.PAY_FIAL
            // 支付宝支付失败各种状态码管理
            val payStatus = result["resultStatus"]
            if (payStatus != null) {
                when (payStatus) {
                    "9000" -> {
                        msg = "支付成功"
                        payState = PayCallBack.PAY_SUCCESS
                    }//支付成功
                    "4000" -> {
                        msg = "订单支付失败"
                        success = false
                    }//订单支付失败
                    "5000" -> {
                        msg = "重复支付"; success = false
                    }//重复支付
                    "8000" -> success = false;
                    //正在处理中，( 支付结果未知，有可能已经支付成功，请查询商户订单列表中）
                    "6002" -> {
                        msg = "网络连接出错"; success = false
                    }//网络连接出错
                    "6001" -> {
                        msg = "用户中途取消"
                        success = false//用户中途取消
                        // For "6001", reportPayResult still gets success = false, but checkPay
                        // gets PAY_CANCEL rather than PAY_FIAL.
                        payState = PayCallBack.PAY_CANCEL
                    }
                    // 支付结果未知 ( 有可能已经支付成功 , 请查询商户订单列表中确认)
                    "6004" -> success = false
                    else -> {
                        msg = "其它支付错误"; success = false
                    }
                }
            } else {
                msg = "其它支付错误"; success = false
            }
            // 存入最新支付发起时间
            if (success) {
                setLatestPayOrderTime()
            }
            reportPayResult(payParams, success,msg)
            checkPay(payParams.serial, payState)

        }

        // The return value is true whatever the outcome, because the result is only known later on
        // the pool thread.
        ThreadUtils.getSinglePool().submit(payRunnable)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
    override fun onResume() {
    }
}
