/*
 * Shows the given text as a short toast; Toast.makeText needs a thread that has a Looper, usually
 * the main one.
 */
package com.platform.usercenter.mctools.ui

import android.content.Context
import android.widget.Toast

/** The member pages' short toast. */
object CustomToast {
    @JvmStatic
    fun showToast(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
