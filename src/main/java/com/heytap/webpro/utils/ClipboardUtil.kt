/*
 * Copies text to the system clipboard as a plain-text clip with no label, replacing whatever clip
 * was there before.
 */
package com.heytap.webpro.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtil {
    /** Puts the text on the system clipboard. */
    @JvmStatic
    fun setClipboardText(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }
}
