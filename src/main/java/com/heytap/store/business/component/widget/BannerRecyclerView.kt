package com.heytap.store.business.component.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * The banner's list. With [setDisallowParentInterceptDownEvent] set, a touch that starts on it keeps its
 * parent (a vertical feed) from taking the gesture, so a sideways swipe turns the banner.
 */
class BannerRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var disallowParentInterceptDown = false

    fun setDisallowParentInterceptDownEvent(disallow: Boolean) {
        disallowParentInterceptDown = disallow
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (disallowParentInterceptDown && ev.actionMasked == MotionEvent.ACTION_DOWN) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(ev)
    }
}
