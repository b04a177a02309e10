/*
 * Starts a WeChat app payment and listens on RxBus for its result. toPay queues the SDK call on a
 * single-thread pool and then subscribes to RxBus on the main thread straight away. Responses
 * arrive as events tagged payCode and are turned into a report; on success they also lead to a
 * checkPay call. onDestroy disposes the subscription held in payDisposable.
 */
package com.heytap.store.payment.strategy

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.heytap.store.base.core.state.UrlConfig
import com.heytap.store.base.core.util.RxBus
import com.heytap.store.payment.api.PayParams
import com.heytap.store.payment.data.WechatPayModel
import com.heytap.store.payment.utils.reportPayResult
import com.heytap.store.payment.utils.setLatestPayOrderTime
import com.heytap.store.payment.utils.ThreadUtils
import com.heytap.store.platform.tools.GsonUtils
import com.heytap.store.platform.tools.ToastUtils
import com.oppo.store.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class WechatPay : AbstractPayService() {
    /**
     * Holds the current RxBus subscription so that a later toPay or onDestroy can dispose it.
     */
    private var payDisposable: Disposable? = null

    override fun toPay(activity: Activity, payParams: PayParams): Boolean {
        super.toPay(activity, payParams)
        // Parsing and the SDK calls run off the calling thread; toPay returns true without waiting
        // for them.
        ThreadUtils.getSinglePool().submit {
            // 解析支付参数并向微信注册应用
            val wechatPayModel = GsonUtils.fromJson(payParams.payMsg, WechatPayModel::class.java)
            val wxapi: IWXAPI = WXAPIFactory.createWXAPI(activity, null)
            // Registration uses WXPayEntryActivity.APP_ID, while the request's appId comes from
            // the parsed payMsg.
            wxapi.registerApp(WXPayEntryActivity.APP_ID)

            // 检查是否安装微信
            val isPaySupported = wxapi.isWXAppInstalled
            // When WeChat is not installed the task stops before sending, yet the RxBus
            // subscription below is still made. The toast is skipped while the activity is
            // finishing.
            if (!isPaySupported) {
                if (!activity.isFinishing) {
                    ToastUtils.show("未安装微信，请选择其他支付方式")
                }
                return@submit
            }
            // 唤起支付
            val request = PayReq().apply {
                appId = wechatPayModel.appid
                partnerId = wechatPayModel.partnerid
                prepayId = wechatPayModel.prepayid
                packageValue = wechatPayModel.packageX
                nonceStr = wechatPayModel.noncestr
                timeStamp = wechatPayModel.timestamp
                sign = wechatPayModel.sign
            }
            wxapi.sendReq(request)
        }
        // Each toPay call replaces the previous subscription; responses tagged "payCode" are handled
        // on the main thread.
        RxBus.get()
                .register(RxBus.Event::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<RxBus.Event> {
                    override fun onSubscribe(d: Disposable) {
                        payDisposable?.dispose()
                        payDisposable = d
                    }

                    override fun onNext(t: RxBus.Event) {
                        if ("payCode" == t.tag) {
                            // Payloads under this tag are expected to be BaseResp; the type check
                            // then ignores responses to other WeChat commands.
                            val resp: BaseResp = t.o as BaseResp
                            if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                                if (UrlConfig.DEBUG) {
                                    Log.d("payTest", "支付结果返回${resp}")
                                }
                                var payResultMsg: String
                                var isSuccess = false
                                // errCode 0 is success, -2 is a user cancel and any other value is
                                // a failure; for example, -1 reports "支付失败" with isSuccess false.
                                when (resp.errCode) {
                                    0 -> {
                                        // Only success calls checkPay and stores the latest pay
                                        // order time; a cancel or a failure is just reported.
                                        checkPay(payParams.serial)
                                        payResultMsg = "支付成功"
                                        isSuccess = true

                                    }
                                    -2 -> {
                                        payResultMsg = "用户取消"
                                    }
                                    else -> {
                                        payResultMsg = "支付失败"
                                    }
                                }
                                if (isSuccess) {
                                    setLatestPayOrderTime()
                                }
                                reportPayResult(payParams, isSuccess, payResultMsg)
                            }
                        }
                    }

                    // An error ends the subscription with no report, and no later result arrives
                    // through it.
                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }

                })
        return true
    }

    override fun onResume() {
    }

    override fun onDestroy() {
        // Disposing stops result handling, so a response posted after destroy is neither handled
        // nor reported.
        payDisposable?.dispose()
        payDisposable = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }


}
