package com.heytap.nearx.uikit.widget.dialogview

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * The kit's alert dialog builder: an AppCompat alert dialog whose window can be placed (e.g. at
 * the bottom of the screen).
 */
open class NearAlertDialogBuilder @JvmOverloads constructor(context: Context, themeResId: Int = 0) :
    AlertDialog.Builder(context, themeResId) {

    private var windowGravity: Int? = null

    fun setWindowGravity(gravity: Int): NearAlertDialogBuilder {
        windowGravity = gravity
        return this
    }

    override fun create(): AlertDialog {
        val dialog = super.create()
        windowGravity?.let { dialog.window?.setGravity(it) }
        return dialog
    }
}
