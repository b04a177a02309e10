package com.oppo.store.web.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

/**
 * The browser's WebView: while the page is scrolled away from its top, it keeps the touch from the
 * parent (a pull-to-refresh or a pager), and it knows whether its page is showing.
 */
class ScrollInterceptWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    /** The page is on screen (not paused or hidden). */
    var isShow = true
        private set

    fun setShow(show: Boolean) {
        isShow = show
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) parent?.requestDisallowInterceptTouchEvent(scrollY > 0)
        return super.onTouchEvent(event)
    }
}
