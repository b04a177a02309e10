/*
 * Opens WXPayWebViewActivity with the raw payMsg and checks the order every time the host resumes.
 */
package com.heytap.store.payment.strategy

import android.app.Activity
import android.content.Intent
import com.heytap.store.payment.WXPayWebViewActivity
import com.heytap.store.payment.api.PayParams

class WebViewWechatPay : AbstractPayService() {
    override fun toPay(activity: Activity, payParams: PayParams): Boolean {
        super.toPay(activity, payParams)
        WXPayWebViewActivity.toPay(activity, payParams.payMsg)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onDestroy() {
    }

    override fun onResume() {
        // Unlike UPPay there is no isToPay() guard, so each resume calls checkPay.
        checkPay(payParams.serial)
    }
}
