package com.heytap.store.payment

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.heytap.store.payment.strategy.PayStrategyFactory

/**
 * The shop's own pay screens: the payment that runs from them hears the activity's results and the
 * user's return, and the strategies end with the screen.
 */
open class PaymentActivity : AppCompatActivity() {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PayStrategyFactory.instance.getCurrentStrategy()?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        PayStrategyFactory.instance.getCurrentStrategy()?.takeIf { it.isToPay }?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        PayStrategyFactory.instance.onDestroy()
    }
}
