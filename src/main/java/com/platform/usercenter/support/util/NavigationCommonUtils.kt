package com.platform.usercenter.support.util

import android.app.Activity
import android.graphics.Color
import android.view.View

object NavigationCommonUtils {
    /** True under gesture navigation (Settings.Secure navigation_mode 2), where pages keep a bottom margin. */
    @JvmStatic
    fun isNeedAdapterNavigation(): Boolean =
        android.provider.Settings.Secure.getInt(com.platform.usercenter.mctools.McBaseApp.getContext().contentResolver, "navigation_mode", 0) == 2

    /** A scrolling page runs under a transparent navigation bar, with no padding kept for it. */
    @JvmStatic
    fun scrollPageNoNeedPadding(activity: Activity, decorView: View) {
        activity.window.navigationBarColor = Color.TRANSPARENT
        decorView.setPadding(decorView.paddingLeft, decorView.paddingTop, decorView.paddingRight, 0)
    }
}
