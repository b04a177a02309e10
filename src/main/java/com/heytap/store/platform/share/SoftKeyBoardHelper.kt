package com.heytap.store.platform.share

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/** Told the soft keyboard's height whenever it changes (0 when it closes). */
interface KeyboardListener {
    fun onKeyboardHeight(height: Int)
}

/** Watches a window's visible frame to tell its [KeyboardListener] the keyboard's height. */
object SoftKeyBoardHelper {
    @JvmStatic
    fun setListener(decorView: View?, listener: KeyboardListener) {
        decorView ?: return
        var lastHeight = 0
        decorView.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            val visible = Rect()
            decorView.getWindowVisibleDisplayFrame(visible)
            val hidden = decorView.rootView.height - visible.bottom
            // less than a sixth of the window hidden is the navigation bar, not a keyboard
            val height = if (hidden > decorView.rootView.height / 6) hidden else 0
            if (height != lastHeight) {
                lastHeight = height
                listener.onKeyboardHeight(height)
            }
        })
    }
}
