/*
 * Routes a serialized payment order to one of two routes, a com.unionpay.a.H call with the order's
 * tn or a WX mini-program jump, depending on which apps are installed, the recommended pay method
 * and the onlyOne flag. onCreate reads PayParams from the intent and picks goWXMinProgramPay or
 * goNormalPay. Each of these parses getPayMsg() as JSON and branches on whether it holds
 * appPayRequest or miniPayRequest. For an appPayRequest order, the WX route first fetches a prepay
 * order through getWebPrePayData. Dead ends go through payResumeAndFinish, which notifies the
 * UP_PAY strategy from PayStrategyFactory and closes the screen, and the second onResume does the
 * same after the user returns from the other app.
 */
package com.heytap.store.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.heytap.network.RetrofitManager
import com.heytap.store.base.core.state.UrlConfig
import com.heytap.store.payment.api.PayParams
import com.heytap.store.payment.api.PaymentApiServices
import com.heytap.store.payment.data.Operation
import com.heytap.store.payment.strategy.PayStrategyFactory
import com.heytap.store.payment.strategy.PayType
import com.heytap.store.payment.utils.Util
import com.heytap.store.platform.tools.ContextGetterUtils
import com.heytap.store.platform.tools.ToastUtils

import io.reactivex.disposables.Disposable

import org.json.JSONObject

import io.reactivex.Observer

import io.reactivex.android.schedulers.AndroidSchedulers

class UPPPayActivity : AppCompatActivity() {
    private var payParams: PayParams? = null
    /**
     * False until the first onResume, which follows onCreate directly, so only a later resume
     * (back from the launched app) notifies the strategy and finishes.
     */
    private var nextResumed = false
    private val WX_UPP_SOURCE_ID: String = "gh_placeholder"
    private var isJumpToWXMini: Boolean = false
    private var isWebJump = false

    companion object {
        private const val INTENT_PAY_PARAMS: String = "payParams"
        private const val INTENT_PAY_JUMP_FOR_WEB: String = "payJumpForWeb"

        /**
         * Launches from PaymentActivity carry payJumpForWeb=false and launches from any other
         * caller carry true; onCreate reads the value back into isWebJump.
         */
        fun toPay(activity: Activity, params: PayParams) {
            val intent: Intent = Intent(activity, UPPPayActivity::class.java)
            intent.putExtra(INTENT_PAY_PARAMS, params)
            if (activity is PaymentActivity) {
                intent.putExtra(INTENT_PAY_JUMP_FOR_WEB, false)
            } else {
                intent.putExtra(INTENT_PAY_JUMP_FOR_WEB, true)
            }
            activity.startActivity(intent)
        }


    }

    /**
     * Requests a prepay order built from toWebMiniPryMap() on the io scheduler and handles the
     * reply on the main thread. Only a reply whose msg parses to JSON with a miniPayRequest object
     * leads to a jump. Every other outcome (403, empty msg, no miniPayRequest, parse failure,
     * network error) ends in payResumeAndFinish. isHBPay picks goWXHBMinProgram over
     * goWXMinProgram.
     */
    private fun getWebPrePayData(payParams: PayParams, isHBPay: Boolean) {
        RetrofitManager.getApiService(PaymentApiServices::class.java)
            .getPrepayOrder(payParams.toWebMiniPryMap())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Operation> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Operation) {
                    // A meta code of 403 shows a login-expired toast before the screen closes.
                    if (t.meta.code != null && t.meta.code == 403) {
                        ToastUtils.show("登录态失效，请重新登录")
                        payResumeAndFinish()
                    } else if (t.msg.isNullOrEmpty()) {
                        payResumeAndFinish()
                    } else if (t.msg.contains("miniPayRequest")) {
                        try {
                            val miniPay = JSONObject(t.msg).getJSONObject("miniPayRequest")
                            val cqpMpPath = miniPay.optString("cqpMpPath")
                            val cqpMpAppId = miniPay.optString("cqpMpAppId")
                            val oppoWxAppId = miniPay.optString("oppoWxAppId")

                            if (isHBPay) {
                                goWXHBMinProgram(payParams, cqpMpPath, cqpMpAppId, oppoWxAppId)
                            } else {
                                goWXMinProgram(cqpMpPath, oppoWxAppId)
                            }
                        } catch (e: Exception) {
                            payResumeAndFinish()
                        }
                    } else {
                        payResumeAndFinish()
                    }
                }

                override fun onError(e: Throwable) {
                    payResumeAndFinish()
                }

            })
    }

    //只是执航了支付的一个中转，
    private fun goNormalPay(payParams: PayParams, onlyOne: Boolean) {
        // Prefers the UP route: with the UP app installed, it makes the com.unionpay.a.H call with
        // the order's tn and "00". Otherwise, onlyOne=true stops with an install-UP toast, and
        // onlyOne=false falls back to WX if that app is installed.
        val isInstallUP = Util.checkUPPayAppIsInstall(this@UPPPayActivity)
        val isInstallWX = Util.checkWXAppIsInstall(this@UPPPayActivity)
        val order = payParams.getPayMsg()
        if (UrlConfig.DEBUG) {
            Log.d("payTest", "UP pay get params:" + order)
        }
        // getPayMsg() must return a JSON object string here, since JSONObject throws on null or
        // malformed input.
        val jsonOut = JSONObject(order)
        // Branch order matters: an order whose text contains both keys is treated as an
        // appPayRequest order.
        if (order?.contains("appPayRequest") == true) {
            val appPayRequest = jsonOut.getJSONObject("appPayRequest")
            val tn = appPayRequest.optString("tn")
            if (isInstallUP) {
                com.unionpay.a.H(this@UPPPayActivity, null, null, tn, "00")
            } else {
                if (onlyOne) {
                    noInstallUPFinish()
                } else {
                    if (isInstallWX) {
                        // An appPayRequest order carries no mini-program path, so the path is
                        // fetched from the server; the HB flag is passed as false on this route.
                        getWebPrePayData(payParams, false)
                    } else {
                        //第一步都没有安装，直接提示
                        noInstallFinish()
                    }
                }
            }
        } else if (order?.contains("miniPayRequest") == true) {
            val miniPayRequest = jsonOut.getJSONObject("miniPayRequest")

            val cqpMpPath = miniPayRequest.optString("cqpMpPath")
            val tn = miniPayRequest.optString("tn")
            val oppoWxAppId = miniPayRequest.optString("oppoWxAppId")

            if (isInstallUP) {
                com.unionpay.a.H(this@UPPPayActivity, null, null, tn, "00")
            } else {
                if (onlyOne) {
                    noInstallUPFinish()
                } else {
                    if (isInstallWX) {
                        // optString gives an empty string for a missing cqpMpPath, and there is
                        // nothing to jump to, so the screen closes.
                        if (cqpMpPath.isNullOrEmpty()) {
                            payResumeAndFinish()
                        } else {
                            goWXMinProgram(cqpMpPath, oppoWxAppId)
                        }
                    } else {
                        noInstallFinish()
                    }
                }
            }
        } else {
            payResumeAndFinish()
        }

    }

    /**
     * Sets isJumpToWXMini and calls Util.sdkJumpWXMinProgram with the path and oppoWxAppId. A
     * false result in the callback closes the screen, while a true result leaves it open for
     * onResume to finish.
     */
    private fun goWXHBMinProgram(
        payParams: PayParams,
        cqpMpPath: String,
        wxAppId: String,
        oppoWxAppId: String = ""
    ) {
        isJumpToWXMini = true
        Util.sdkJumpWXMinProgram(this@UPPPayActivity, cqpMpPath, oppoWxAppId) {
            if (!it) {
                payResumeAndFinish()
            }
        }
    }

    /**
     * 拉起微信小程序进行支付，跳转失败则结束页面
     */
    private fun goWXMinProgram(cqpMpPath: String, oppoWxAppId: String = "") {
        isJumpToWXMini = true
        // On success the activity stays open; the next onResume, after returning from WX, notifies
        // the strategy and finishes.
        Util.sdkJumpWXMinProgram(this@UPPPayActivity, cqpMpPath, oppoWxAppId) {
            if (!it) {
                payResumeAndFinish()
            }
        }
    }

    /**
     * Works like goNormalPay but with WX preferred. With WX installed, an appPayRequest order gets
     * a prepay request and a miniPayRequest order gets a direct jump, with isHBPay() choosing the
     * HB variant. Without WX, onlyOne=true stops with noInstallWXFinish, and onlyOne=false falls
     * back to the com.unionpay.a.H call if the UP app is installed.
     */
    private fun goWXMinProgramPay(payParams: PayParams, onlyOne: Boolean) {
        val isInstallWX = Util.checkWXAppIsInstall(this@UPPPayActivity)
        val isInstallUP = Util.checkUPPayAppIsInstall(this@UPPPayActivity)
        val order = payParams.getPayMsg()
        if (UrlConfig.DEBUG) {
            Log.d("payTest", "UP pay get params:" + order)
        }
        val jsonOut = JSONObject(order)
        if (order?.contains("appPayRequest") == true) {
            val appPayRequest = jsonOut.getJSONObject("appPayRequest")
            val tn = appPayRequest.optString("tn")
            if (isInstallWX) {
                if (payParams.isHBPay()) {
                    getWebPrePayData(payParams, true)
                } else {
                    getWebPrePayData(payParams, false)
                }
            } else {
                if (onlyOne) {
                    noInstallWXFinish()
                } else {
                    if (isInstallUP) {
                        com.unionpay.a.H(this@UPPPayActivity, null, null, tn, "00")
                    } else {
                        //第一步都没有安装，直接提示
                        noInstallUPFinish()
                    }
                }
            }
        } else if (order?.contains("miniPayRequest") == true) {
            val miniPayRequest = jsonOut.getJSONObject("miniPayRequest")
            val cqpMpPath = miniPayRequest.optString("cqpMpPath")
            val tn = miniPayRequest.optString("tn")
            val cqpMpAppId = miniPayRequest.optString("cqpMpAppId")
            val oppoWxAppId = miniPayRequest.optString("oppoWxAppId")
            if (isInstallWX) {
                if (cqpMpPath.isNullOrEmpty()) {
                    payResumeAndFinish()
                } else {
                    if (payParams.isHBPay()) {
                        goWXHBMinProgram(payParams, cqpMpPath, cqpMpAppId, oppoWxAppId)
                    } else {
                        goWXMinProgram(cqpMpPath, oppoWxAppId)
                    }
                }
            } else {
                if (onlyOne) {
                    noInstallWXFinish()
                } else {
                    if (isInstallUP) {
                        com.unionpay.a.H(this@UPPPayActivity, null, null, tn, "00")
                    } else {
                        noInstallUPFinish()
                    }
                }
            }
        } else {
            payResumeAndFinish()
        }
    }


    /**
     * Reached only from goNormalPay, when neither app is installed and onlyOne is false.
     */
    private fun noInstallFinish() {
        ToastUtils.show("请安装云闪付APP或微信APP")
        payResumeAndFinish()
    }

    private fun noInstallUPFinish() {
        ToastUtils.show("请安装云闪付APP")
        payResumeAndFinish()
    }

    private fun noInstallWXFinish() {
        // The message depends on Util.isStoreAPP: outside the store app, the user is pointed to
        // the store app or the mini program; inside it, the user is asked to install WX.
        if (!Util.isStoreAPP(ContextGetterUtils.getApp())) {
            ToastUtils.show("请打开Example商城APP或微信小程序进行下单支付")
        } else {
            ToastUtils.show("请安装微信APP")
        }
        payResumeAndFinish()
    }

    /**
     * Notifies the UP_PAY strategy only when it exists and has a result callback; the screen
     * closes in every case.
     */
    private fun payResumeAndFinish() {
        var strategy = PayStrategyFactory.instance.getStrategy(PayType.UP_PAY.getPayMethod())
        strategy?.let {
            if (it.getResultCallBack() != null) {
                it.onResume()
            }
        }
        finish()
    }

    override fun finish() {
        super.finish()
        // Zero resource ids remove the exit transition, so closing this screen shows no animation.
        overridePendingTransition(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 10 is forwarded to the UP_PAY strategy. Exceptions it throws are
        // swallowed, so finish() is reached for any request code.
        if (requestCode == 10) {
            try {
                val strategy =
                    PayStrategyFactory.instance.getStrategy(PayType.UP_PAY.getPayMethod())
                strategy?.onActivityResult(requestCode, resultCode, data)
            } catch (e: Exception) {

            }
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the enter transition is suppressed as well.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        val jumpPayParams = intent.getSerializableExtra(INTENT_PAY_PARAMS)
        // Any extra that is not a PayParams, including a missing one, leaves payParams null, and
        // the trailing elvis closes the screen at once.
        payParams = if (jumpPayParams is PayParams) {
            jumpPayParams
        } else {
            null
        }
        isWebJump = intent.getBooleanExtra(INTENT_PAY_JUMP_FOR_WEB, false)
        payParams?.let {
            val onlyOne = it.getOnlyOne() ?: false
            val recommendPayWay = it.getLastRecommendPayMethod()
            // With no recommended method, onlyOne is ignored and goNormalPay runs with false.
            // "miniprogram" selects the WX-first path, and any other value runs UP-first with
            // onlyOne honoured. Example: "miniprogram" with onlyOne true and WX missing leads to
            // noInstallWXFinish.
            if (recommendPayWay.isNullOrEmpty()) {
                goNormalPay(it, false)
            } else {
                when (recommendPayWay) {
                    "miniprogram" -> {
                        goWXMinProgramPay(it, onlyOne)
                    }
                    else -> {
                        goNormalPay(it, onlyOne)
                    }
                }
            }
        } ?: payResumeAndFinish()
    }

    override fun onResume() {
        super.onResume()
        // The first resume only sets the flag. A second resume means the user came back from the
        // launched app, so the strategy is told and the screen closes.
        if (nextResumed) {
            var strategy =
                PayStrategyFactory.instance.getStrategy(PayType.UP_PAY.getPayMethod())
            strategy?.let {
                if (it.getResultCallBack() != null) {
                    it.onResume()
                }
            }
            finish()
        }
        nextResumed = true
    }
}
