/*
 * Shows a popup near the top of the screen with a permission subtitle, keeping at most one popup
 * in the shared popupWindow field. showDialog posts to the main thread, dismisses any earlier
 * popup and shows a new one. dismissDialog closes the popup and forgets it.
 */
package com.platform.usercenter.store.home.util

import android.app.Activity
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView

import com.heytap.store.platform.tools.SizeUtils
import com.oneplus.member.R
import com.platform.usercenter.store.home.widget.CommonPopupWindow

object PermissionDialogUtil {
    private var popupWindow: CommonPopupWindow? = null
    /**
     * Computed once when the object loads. It is true only below Android 12 (API 31), the only
     * versions on which the subtitle popup appears.
     */
    private val isShowSubTittle = Build.VERSION.SDK_INT < Build.VERSION_CODES.S

    fun dismissDialog() {
        popupWindow?.dismiss()
        popupWindow = null
    }

    fun showDialog(activity: Activity?, subtitle: String?) {
        activity?.let {
            // A null activity or an empty subtitle shows nothing.
            if (TextUtils.isEmpty(subtitle)) return
            // Android 12及以上不显示副标题
            if (!isShowSubTittle) return
            // Posting to the main looper means callers on other threads can call this safely for
            // the view work.
            Handler(Looper.getMainLooper()).post {
                dismissDialog()
                popupWindow = CommonPopupWindow(it)
                    .setContentView(R.layout.uc_store_permision_sub_title)
                popupWindow?.let { v ->
                    v.findViewById<TextView>(R.id.common_toast_title)?.let { tv ->
                        tv.text = subtitle
                    }
                }

                val view = activity.window.decorView.rootView
                // The popup is centred horizontally and placed 92 dp below the top of the decor
                // view.
                popupWindow?.showAtLocation(
                    view,
                    Gravity.CENTER or Gravity.TOP, 0, SizeUtils.dp2px(92F)
                )
            }
        }
    }
}
