package com.heytap.store.base.core.util

import android.content.Context
import android.widget.Toast

/** Short toasts of the shop. */
object ToastUtil {
    @JvmStatic
    fun show(context: Context?, msg: String?) {
        if (context == null || msg.isNullOrEmpty()) return
        Toast.makeText(context.applicationContext ?: context, msg, Toast.LENGTH_SHORT).show()
    }
}
