/*
 * Handles the result of the bank card payment control. A successful pay_result asks the backend to
 * confirm the order through PaymentRepository, and when the answer carries a message it fetches
 * the follow-up link. Success and failure are both reported through reportPayResult. toPay only
 * passes the parameters to the base class and launches nothing itself.
 */
package com.heytap.store.payment.strategy

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.heytap.store.base.core.state.UrlConfig
import com.heytap.store.payment.api.PayParams
import com.heytap.store.payment.data.Operation
import com.heytap.store.payment.data.PaymentRepository
import com.heytap.store.payment.utils.reportPayResult
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONException
import org.json.JSONObject

class UnionPay : AbstractPayService() {
    private val mode = "00"
    var oppoPay = "29"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //处理银联手机支付控件返回数据
        data?.run {
            // Nothing is reported unless the Intent, its extras and payParams are all present.
            if (extras != null && payParams != null) {
                // getString may return null; the nullable equals below then yields false, so a
                // missing result counts as a failure.
                val payResult = extras!!.getString("pay_result")
                var payResultMsg: String
                var isSuccess = false
                if (UrlConfig.DEBUG) {
                    Log.d("payTest", "union pay call back :$payResult")
                }
                if (payResult.equals("success", ignoreCase = true)) {
                    val resultMap: JSONObject?
                    resultMap = JSONObject()
                    try {
                        resultMap.put("out_trade_no", payParams.payMsg)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    //调用后台确认接口
                    // Only success asks the backend to confirm; the report below is sent without
                    // waiting for that answer.
                    notifyUnionPay(payParams!!.serial)
                    payResultMsg = "支付成功"
                    isSuccess = true
                } else {
                    // Covers fail, cancel and any unknown value alike, since there is no separate
                    // cancel message here.
                    payResultMsg = "支付失败"
                }
                reportPayResult(payParams, isSuccess, payResultMsg)
            }
        }
    }

    override fun onResume() {
    }

    //提交后台确认
    private fun notifyUnionPay(serial: String?) {
        PaymentRepository.notifyUnionPay(serial, object : Observer<Operation> {
            override fun onNext(data: Operation) {
                // A null or empty msg ends the confirmation with no follow-up. The link lookup
                // uses the current payParams serial, not the serial argument.
                if (data.msg?.isNotEmpty() == true) {
                    getPaySuccessMoreLink(payParams?.serial)
                }
            }

            // Confirmation errors are dropped, so a failed notify leaves only the success report
            // already sent.
            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }

    override fun toPay(activity: Activity, payParams: PayParams): Boolean {
        super.toPay(activity, payParams)
        return true
    }

}
