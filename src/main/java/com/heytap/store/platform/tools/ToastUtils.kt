/*
 * Every toast is built and shown in a task posted to the main looper, so callers on any thread can
 * show one; null text shows as empty.
 */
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

    /** The toast at a [gravity] and offset; 0 keeps the default position. */
    @JvmStatic
    fun show(text: CharSequence?, gravity: Int, xOffset: Int, yOffset: Int) {
        val app = ContextGetterUtils.getApp()
        Handler(Looper.getMainLooper()).post {
            val toast = Toast.makeText(app, text ?: "", Toast.LENGTH_SHORT)
            // With gravity 0, xOffset and yOffset are ignored.
            if (gravity != 0) toast.setGravity(gravity, xOffset, yOffset)
            toast.show()
        }
    }

    /** [duration] 0 is short, otherwise long. */
    @JvmStatic
    fun show(text: CharSequence?, duration: Int) {
        val app = ContextGetterUtils.getApp()
        Handler(Looper.getMainLooper()).post {
            // Any nonzero duration, such as Toast.LENGTH_LONG's value 1, shows a long toast.
            Toast.makeText(app, text ?: "", if (duration == 0) Toast.LENGTH_SHORT else Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The string is resolved on the calling thread before the toast is posted.
     */
    @JvmStatic
    fun show(resId: Int, duration: Int) = show(ContextGetterUtils.getApp().getString(resId), duration)
}
