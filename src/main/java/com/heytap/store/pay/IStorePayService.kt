/*
 * A router-provided payment contract: toPay answers through PayCallBack, startHeytapPayWeb opens
 * the wallet page, and checkPayMethodIsSupport answers through PayCheckCallBack.
 */
package com.heytap.store.pay

import android.app.Activity
import com.heytap.store.platform.htrouter.facade.template.IProvider

/** The shop's payment service, as the web pages' bridge calls it. */
interface IStorePayService : IProvider {
    fun toPay(activity: Activity, serial: String, paymentType: String, payMsg: String, qiShu: String, fqType: Int, isFree: Int,
              recommendation: MutableList<String>, callBack: PayCallBack)

    fun startHeytapPayWeb(activity: Activity, url: String?, sdk: String?)

    fun checkPayMethodIsSupport(activity: Activity, checkList: MutableList<PayCheckDataBean>, callBack: PayCheckCallBack)
}
