/*
 * Builds the page's loading dialog in code (spinner, message, countdown hint, cancel line) and
 * reports how it closed. Every close goes through the dismiss listener, which stops the countdown,
 * reports the cancel flag and resets it. Only a cancel sets the flag to 1 first. Call setText
 * before setCancelable, since the cancel line's visibility depends on its text.
 */
package com.oppo.store.web.widget

import android.app.Dialog
import android.content.Context
import android.os.CountDownTimer
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * The loading dialog a page opens: its message, an optional countdown ("N" and the hint, closing
 * at 0) and, when cancelable, a cancel line; [DisMissTypeListener] hears 1 when the user cancelled.
 */
class LoadingDialog(context: Context) {
    private val message = TextView(context)
    private val hint = TextView(context)
    private val cancel = TextView(context)
    private val dialog = Dialog(context)
    private var listener: DisMissTypeListener? = null
    private var timer: CountDownTimer? = null
    private var cancelled = 0

    init {
        val box = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            val pad = (24 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            addView(ProgressBar(context))
            addView(message)
            addView(hint)
            addView(cancel)
        }
        cancel.setOnClickListener { dialog.cancel() }
        dialog.setContentView(box)
        // Runs before the dismiss listener, so a cancel reaches the listener as 1.
        dialog.setOnCancelListener { cancelled = 1 }
        dialog.setOnDismissListener {
            timer?.cancel()
            listener?.cancel(cancelled)
            // Reset so that a later close by hideLoading or the countdown reports 0.
            cancelled = 0
        }
    }

    fun setText(msg: String?, cancelMsg: String?, hintText: String?, time: Int) {
        message.text = msg ?: ""
        cancel.text = cancelMsg ?: ""
        // A new setText drops the running countdown, and a time of 0 or less starts none.
        timer?.cancel()
        hint.text = ""
        if (time > 0) {
            timer = object : CountDownTimer(time * 1000L, 1000L) {
                override fun onTick(left: Long) {
                    // Rounds up: 2,400 ms left shows 3.
                    hint.text = "${(left + 999) / 1000}${hintText ?: ""}"
                }
                override fun onFinish() = hideLoading()
            }.start()
        }
    }

    fun setCancelable(cancelable: Boolean) {
        dialog.setCancelable(cancelable)
        // Shown only when cancelable and given text.
        cancel.visibility = if (cancelable && cancel.text.isNotEmpty()) TextView.VISIBLE else TextView.GONE
    }

    fun setFinishListener(listener: DisMissTypeListener?) {
        this.listener = listener
    }

    fun isShowing() = dialog.isShowing

    fun show() = dialog.show()

    fun hideLoading() {
        if (dialog.isShowing) dialog.dismiss()
    }
}
