/*
 * Carries out the payment contract. toPay packs its arguments into PayParams, lets Util filter the
 * recommended methods, then looks up a strategy by payment type and hands it the callback and
 * parameters. A type without a strategy answers at once with a failure. The support check fills
 * the caller's list through Util and returns that same list.
 */
package com.heytap.store.payment.service

import android.app.Activity
import android.content.Context
import com.heytap.store.base.core.util.deeplink.DeeplinkHelper
import com.heytap.store.pay.IStorePayService
import com.heytap.store.pay.PayCallBack
import com.heytap.store.pay.PayCheckCallBack
import com.heytap.store.pay.PayCheckDataBean
import com.heytap.store.payment.api.PayParams
import com.heytap.store.payment.strategy.PayStrategyFactory
import com.heytap.store.payment.utils.Util
import com.heytap.store.platform.htrouter.facade.annotations.Route

/** [IStorePayService]: each payment goes through its method's strategy of [PayStrategyFactory]. */
@Route(path = "/payment/payService")
class StorePayServiceImpl : IStorePayService {

    override fun init(context: Context) {}

    override fun toPay(activity: Activity, serial: String, paymentType: String, payMsg: String, qiShu: String, fqType: Int,
                       isFree: Int, recommendation: MutableList<String>, callBack: PayCallBack) {
        // isFree of 1 becomes free true; any other value, such as 0 or 2, gives false.
        val params = PayParams().apply {
            this.serial = serial
            payMethod = paymentType
            this.payMsg = payMsg
            this.qiShu = qiShu
            this.fqType = fqType.toString()
            free = isFree == 1
            recommendPayMethods = recommendation
        }
        // This runs before the strategy lookup, so every strategy receives the parameters after
        // filtering.
        Util.filterRecommendPayMethod(activity, params)
        // UnionPay's methods have no strategy here: the order cannot be paid with them
        val strategy = PayStrategyFactory.instance.getStrategy(paymentType)
            ?: return callBack.callBack(PayCallBack.PAY_FIAL, emptyMap())
        // The callback is set before toPay, so results produced while paying can reach it.
        strategy.resultCallBack = callBack
        strategy.toPay(activity, params)
    }

    override fun startHeytapPayWeb(activity: Activity, url: String?, sdk: String?) {
        DeeplinkHelper.navigation(activity, url)
    }

    override fun checkPayMethodIsSupport(activity: Activity, checkList: MutableList<PayCheckDataBean>, callBack: PayCheckCallBack) {
        // The callback gets the same list object Util was given, so any status Util sets on the
        // entries is visible to the caller.
        Util.checkPayMethodIsSupport(activity, checkList)
        callBack.callBack(checkList)
    }
}
