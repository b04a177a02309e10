package com.platform.usercenter.membersdk.visit.util

import android.app.Activity

object UcVisitPkgUtil {
    /** The package of the app that opened [activity], when Android tells it. */
    @JvmStatic
    fun getRefererCompat(activity: Activity): String? = activity.referrer?.host ?: activity.callingPackage
}
