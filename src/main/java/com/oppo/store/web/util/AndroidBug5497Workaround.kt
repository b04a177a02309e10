package com.oppo.store.web.util

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

/**
 * In a full-screen (immersive) window the content does not shrink for the soft keyboard: this keeps
 * the content's height to the visible part of the window, so a page's input stays above the keyboard.
 */
class AndroidBug5497Workaround private constructor(activity: Activity) {
    private val content: View = (activity.findViewById<FrameLayout>(android.R.id.content)).getChildAt(0)
    private val params = content.layoutParams
    private var usableHeightPrevious = 0
    private var paused = false
    private val listener = ViewTreeObserver.OnGlobalLayoutListener { if (!paused) possiblyResizeChildOfContent() }

    init {
        content.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    private fun possiblyResizeChildOfContent() {
        val r = Rect()
        content.getWindowVisibleDisplayFrame(r)
        val usableHeight = r.bottom
        if (usableHeight != usableHeightPrevious) {
            val total = content.rootView.height
            // more than a quarter of the screen hidden: the keyboard is up
            params.height = if (total - usableHeight > total / 4) usableHeight else total
            content.requestLayout()
            usableHeightPrevious = usableHeight
        }
    }

    fun setPause(pause: Boolean) {
        paused = pause
    }

    fun removeGlobalLayoutListener(activity: Activity) {
        content.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }

    companion object {
        @JvmStatic
        fun assistActivity(activity: Activity) = AndroidBug5497Workaround(activity)
    }
}
