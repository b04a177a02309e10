/*
 * Steers which view gets a drag and returns what FrameLayout would, so the events still reach the
 * pager. Each event on its way to the bound pager updates whether the ancestors may intercept.
 * Nothing happens until bindViewPager is called, and setIsInterCept(false) or a pager with user
 * input off leaves the ancestors free.
 */
package com.heytap.store.business.component.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * Holds a horizontal [ViewPager2] inside a vertical list: while intercepting is on, a sideways drag
 * that the pager can still follow keeps the parents from taking the gesture.
 */
class OStoreGestureSolveViewPager2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var viewPager: ViewPager2? = null
    private var interCept = true
    private var downX = 0f
    private var downY = 0f

    fun bindViewPager(viewPager: ViewPager2) {
        this.viewPager = viewPager
    }

    fun setIsInterCept(interCept: Boolean) {
        this.interCept = interCept
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val pager = viewPager
        if (pager != null && interCept && pager.isUserInputEnabled) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev.x
                    downY = ev.y
                    // Claims the gesture from the start; the first MOVE may hand it back.
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = ev.x - downX
                    val dy = ev.y - downY
                    val sideways = abs(dx) > abs(dy)
                    // There is no slop check, so the first MOVE already decides. A positive dx is
                    // a finger moving right, which pages back, so direction -1 is checked: dx =
                    // 40, dy = 10 on the first page gives false, and the parent may take the drag.
                    parent?.requestDisallowInterceptTouchEvent(sideways && pager.canScrollHorizontally(if (dx > 0) -1 else 1))
                }
                // Releases the ancestors so the next gesture starts unblocked.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
