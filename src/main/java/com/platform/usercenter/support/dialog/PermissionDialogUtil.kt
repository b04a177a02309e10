/*
 * Shows a text banner near the top of an activity in a CommonPopupWindow, keeping the current
 * window in shared state so each new show dismisses the previous one.
 */
package com.platform.usercenter.support.dialog

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView

import com.oneplus.member.R
import com.platform.usercenter.mctools.os.McOsVersionUtil
import com.platform.usercenter.mctools.ui.SizeUtils

object PermissionDialogUtil {

    /**
     * Computed once, when the object is first used; showDialog does nothing unless the OS version
     * code is below 23.
     */
    private val isShowSubTittle: Boolean = McOsVersionUtil.getOSVersionCode() < 23
    private var popupWindow: CommonPopupWindow? = null

    fun dismissDialog() {
        popupWindow?.dismiss()
        popupWindow = null
    }

    /**
     * 显示通用提示框
     */
    fun showDialog(hostActivity: Activity?, content: String?) {
        if (hostActivity == null || TextUtils.isEmpty(content)) return
        if (!isShowSubTittle) return

        // Posted to the main looper so callers on any thread work; the dismiss, creation and show
        // then run there in that order.
        Handler(Looper.getMainLooper()).post {
            dismissDialog()
            popupWindow = CommonPopupWindow(hostActivity)
                .setContentView(R.layout.usercenter_ui_permision_sub_title)
            popupWindow?.findViewById<TextView>(R.id.common_toast_title)?.text = content
            val rootView = hostActivity.window.decorView.rootView
            // Placed at the top centre of the root view, 92 dp down.
            popupWindow?.showAtLocation(rootView, Gravity.TOP or Gravity.CENTER, 0, SizeUtils.dp2px(92F))
        }
    }
}
