package com.heytap.store.base.core.util

import android.app.Activity
import android.content.Context
import android.widget.Toast

/** Short toasts for the shop's screens. */
object ToastUtil {
    @JvmStatic
    fun show(context: Context?, text: CharSequence?) {
        if (context == null || text.isNullOrEmpty()) return
        runOnUiThread { Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT).show() }
    }

    /** Shows [text] unless [activity] is going away. */
    @JvmStatic
    fun showToastSafely(activity: Activity?, text: CharSequence?) {
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        show(activity, text)
    }
}
