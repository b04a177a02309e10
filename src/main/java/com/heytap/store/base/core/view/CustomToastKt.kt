package com.heytap.store.base.core.view

import android.content.Context
import android.widget.Toast
import com.heytap.store.base.core.util.runOnUiThread

/** A toast with a title line above its content. */
fun showCustomToast(context: Context, title: String, content: String?) {
    val text = if (content.isNullOrEmpty()) title else "$title\n$content"
    runOnUiThread { Toast.makeText(context.applicationContext, text, Toast.LENGTH_LONG).show() }
}
