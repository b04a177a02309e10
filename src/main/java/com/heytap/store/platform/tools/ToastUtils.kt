package com.heytap.store.platform.tools

import android.os.Handler
import android.os.Looper
import android.widget.Toast

/** Shows a short toast from any thread. */
object ToastUtils {
    @JvmStatic
    fun show(text: CharSequence?) {
        val app = ContextGetterUtils.getApp()
        Handler(Looper.getMainLooper()).post { Toast.makeText(app, text ?: "", Toast.LENGTH_SHORT).show() }
    }
}
