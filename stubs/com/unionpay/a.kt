// Stand-in for the UnionPay control (UPPayAssistEx, not served; billing is not rebuilt): every payment
// answers unpaid. startPay (H) opens the control for result 10; here it answers "cancel" at once.
package com.unionpay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

object a {
    const val REQUEST_CODE = 10

    @JvmStatic
    fun H(context: Context, spId: String?, sysProvider: String?, orderInfo: String?, mode: String?): Int {
        if (context !is Activity) return -1
        context.startActivityForResult(Intent(context, UnpaidActivity::class.java).putExtra("tn", orderInfo), REQUEST_CODE)
        return 0
    }
}

/** The control's page: the order stays unpaid ("pay_result" = "cancel"). */
class UnpaidActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED, Intent().putExtra("pay_result", "cancel"))
        finish()
    }
}
