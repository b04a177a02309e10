package com.platform.usercenter.support.util

import android.app.Activity
import android.graphics.Color
import android.view.View

object NavigationCommonUtils {
    /** A scrolling page runs under a transparent navigation bar, with no padding kept for it. */
    @JvmStatic
    fun scrollPageNoNeedPadding(activity: Activity, decorView: View) {
        activity.window.navigationBarColor = Color.TRANSPARENT
        decorView.setPadding(decorView.paddingLeft, decorView.paddingTop, decorView.paddingRight, 0)
    }
}
