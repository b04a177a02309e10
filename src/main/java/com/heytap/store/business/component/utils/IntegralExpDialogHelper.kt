package com.heytap.store.business.component.utils

import android.app.Activity
import android.app.AlertDialog
import com.heytap.store.base.core.util.deeplink.DeeplinkHelper
import com.oneplus.member.R

/** Tells the user the points a boost gave; with a link, a button opens where the points are spent. */
object IntegralExpDialogHelper {
    fun showDialog(activity: Activity, provideCredit: Int, jumpLink: String) {
        val builder = AlertDialog.Builder(activity)
            .setTitle(R.string.pf_heytap_business_widget_integral_exp_got_title)
            .setMessage(activity.getString(R.string.pf_heytap_business_widget_integral_exp_got_credit, provideCredit))
            .setNegativeButton(R.string.pf_heytap_business_widget_integral_exp_ok, null)
        if (jumpLink.isNotEmpty()) {
            builder.setPositiveButton(R.string.pf_heytap_business_widget_integral_exp_use) { _, _ ->
                DeeplinkHelper.navigation(activity, jumpLink)
            }
        }
        builder.show()
    }
}
