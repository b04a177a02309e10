/*
 * Builds and shows a NearX alert dialog from a loosely typed option map and reports the user's
 * action as a string type. showAlertDialog returns at once for a null or finishing activity;
 * otherwise it builds the dialog on the UI thread. getString treats missing or non-string values
 * as empty, so those options are simply left out. A button appears only when its label is
 * non-empty, and the callback receives TYPE_POSITIVE, TYPE_NEGATIVE or TYPE_CANCEL.
 */
package com.heytap.store.base.core.util.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import com.heytap.nearx.uikit.widget.dialogview.NearAlertDialogBuilder
import com.heytap.store.base.core.util.runOnUiThread
import com.oneplus.member.R

object CoreDialogUtil {

    const val TYPE_NEGATIVE = "negative"
    const val TYPE_POSITIVE = "positive"
    const val TYPE_CANCEL = "cancel"

    /**
     * 显示alert弹窗
     */
    fun showAlertDialog(activity: Activity?, option: Map<String, Any?>, callback: ((type: String) -> Unit)? = null) {
        if (activity == null || activity.isFinishing) return
        runOnUiThread {
            val title = getString(option, "title")
            val content = getString(option, "content")
            val positive = getString(option, "positive")
            val negative = getString(option, "negative")
            // A missing or non-Boolean value falls back to true, so the dialog is cancelable
            // unless false is passed explicitly.
            val cancelable = option["cancelable"] as? Boolean? ?: true
            val style = getString(option, "style")
            val gravity = getString(option, "gravity")
            // Only the exact string "NearAlertDialog_Bottom" selects the bottom theme; any other
            // style uses the builder's default.
            val builder = if ("NearAlertDialog_Bottom" == style) {
                NearAlertDialogBuilder(activity, R.style.NearAlertDialog_Bottom)
            } else {
                NearAlertDialogBuilder(activity)
            }
            if (!TextUtils.isEmpty(title)) builder.setTitle(title)
            if (!TextUtils.isEmpty(content)) {
                builder.setMessage(
                    StringBuilder().apply {
                        // With no title the message gets a leading newline, so content "Hi"
                        // becomes "\nHi".
                        if (title.isEmpty()) append("\n")
                        append(content)
                    }.toString()
                )
            }
            if (!TextUtils.isEmpty(positive)) {
                builder.setPositiveButton(positive) { _, _ -> callback?.invoke(TYPE_POSITIVE) }
            }
            if (!TextUtils.isEmpty(negative)) {
                builder.setNegativeButton(negative) { _, _ -> callback?.invoke(TYPE_NEGATIVE) }
            }
            // Cancel fires through this listener only when cancelable is true, since
            // setCancelable(false) blocks back and outside taps.
            builder.setOnCancelListener {
                callback?.invoke(TYPE_CANCEL)
            }
            builder.setCancelable(cancelable)
            if (!TextUtils.isEmpty(gravity) && "BOTTOM" == gravity) {
                builder.setWindowGravity(Gravity.BOTTOM)
            }
            builder.show()
        }
    }

    /**
     * A non-string value counts as missing; for example, a "title" of 5 returns defValue "".
     */
    fun getString(options: Map<String, Any?>, key: String, defValue: String = ""): String {
        return options[key] as? String? ?: defValue
    }
}
