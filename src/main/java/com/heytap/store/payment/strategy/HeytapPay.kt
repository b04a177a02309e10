/*
 * Opens the HeyTap pay web page from JSON in payMsg, then waits on RxBus for an event tagged
 * heytapResponse whose payload is a JSONObject. Code "1000" maps to success, "1001" to cancel, and
 * anything else to failure. The result is reported and checked. mObservable is shared by toPay,
 * the subscriber and onDestroy, so a registration is dropped once a result arrives or when the
 * page is destroyed. onResume asks checkPay again with only the serial, while a payment is in
 * progress and sdkEnv is on.
 */
package com.heytap.store.payment.strategy

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.heytap.store.base.core.state.UrlConfig
import com.heytap.store.base.core.util.RxBus
import com.heytap.store.base.core.util.app.AppConfig
import com.heytap.store.pay.PayCallBack
import com.heytap.store.payment.api.PayParams
import com.heytap.store.payment.data.HeyTapPayParams
import com.heytap.store.payment.service.StorePayServiceImpl
import com.heytap.store.payment.utils.reportPayResult
import com.heytap.store.platform.tools.GsonUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.json.JSONObject

class HeytapPay : AbstractPayService() {

    /**
     * Holds the current RxBus registration; null until the first toPay.
     */
    private var mObservable: Observable<RxBus.Event>? = null

    /**
     * Also called from toPay to drop the registration left by an earlier payment before a new one
     * is made.
     */
    override fun onDestroy() {
        mObservable?.let {
            RxBus.get().unregister(RxBus.Event::class.java, it)
        }
    }

    override fun toPay(activity: Activity, payParams: PayParams): Boolean {
        super.toPay(activity, payParams)

        // payMsg must be JSON for HeyTapPayParams; its jumpUrl and sdk are handed to the web page
        // start.
        val heyTapPayParams = GsonUtils.fromJson(payParams.payMsg, HeyTapPayParams::class.java)
        val storePayService = StorePayServiceImpl()
        storePayService.startHeytapPayWeb(
            activity,
            heyTapPayParams.jumpUrl,
            heyTapPayParams.sdk
        )
        // Registered after the page is started. Any earlier registration is unregistered first
        // (as onDestroy does), so mObservable holds the only one.
        onDestroy()
        mObservable = RxBus.get().register(RxBus.Event::class.java)
        mObservable?.run {
            // Events are handled on the main thread.
            observeOn(AndroidSchedulers.mainThread())?.subscribe(object :
                Observer<RxBus.Event> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(t: RxBus.Event) {
                    if (t.tag == BUS_EVENT) {
                        // A null payload, a non-JSONObject payload or another tag is ignored, and
                        // the subscription stays live for a later event.
                        var jsonObject = t.o ?: return
                        if (jsonObject is JSONObject) {
                            if (UrlConfig.DEBUG) Log.d("payTest", "heytap pay result:$jsonObject")
                            var success = false
                            var payState = PayCallBack.PAY_FIAL
                            var msg = "支付失败"
                            // Example: code "1001" gives PAY_CANCEL with success false, while
                            // "2000" or a missing code gives PAY_FIAL with "支付失败".
                            if (jsonObject.optString("code") == "1000") {
                                success = true
                                payState = PayCallBack.PAY_SUCCESS
                                msg = "支付成功"
                            } else if (jsonObject.optString("code") == "1001") {
                                payState = PayCallBack.PAY_CANCEL
                                msg = "用户取消"
                            }
                            // Unregistering here means only one result is handled for this
                            // payment.
                            mObservable?.run {
                                RxBus.get().unregister(RxBus.Event::class.java, this)
                            }
                            if (UrlConfig.DEBUG) Log.d("payTest", "heytap pay call checkPay..")
                            reportPayResult(payParams, success,msg)
                            checkPay(payParams.serial, payState)
                        }
                    }
                }

                // An error is only logged; no report or checkPay follows.
                override fun onError(e: Throwable) {
                    if (UrlConfig.DEBUG) Log.d("payTest", "heytap pay callback onError:$e")
                }

                override fun onComplete() {}
            })
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onResume() {
        // isToPay and payParams come from AbstractPayService. Here checkPay is called with the
        // serial alone, without a state.
        if(isToPay){
            val sdkEnv = AppConfig.getInstance().sdkEnv
            if (sdkEnv){
                checkPay(payParams.serial)
            }
        }
    }

    companion object {
        /**
         * The tag onNext compares against; events with other tags are skipped.
         */
        val BUS_EVENT = "heytapResponse"
    }
}
