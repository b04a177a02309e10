package com.platform.usercenter.mctools.ui

import android.os.SystemClock
import android.view.View

/** A click listener that drops a click coming within half a second of the one before. */
abstract class NoDoubleClickListener : View.OnClickListener {
    private var lastClick = 0L

    final override fun onClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < 500) return
        lastClick = now
        onNoDoubleClick(view)
    }

    abstract fun onNoDoubleClick(view: View)
}
