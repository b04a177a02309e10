package com.heytap.store.homemodule.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.oneplus.member.R

/**
 * A pager that leaves a horizontal drag to the child under the finger when that child (or a parent of it
 * inside the pager) is tagged with [DO_NOT_INTERCEPT_KEY], so inner horizontal lists scroll before pages turn.
 */
open class NoInterceptViewPager : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (findTagged(this, ev.rawX.toInt(), ev.rawY.toInt())) return false
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    private fun findTagged(group: ViewGroup, x: Int, y: Int): Boolean {
        val rect = Rect()
        val location = IntArray(2)
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child.visibility != View.VISIBLE) continue
            child.getLocationOnScreen(location)
            rect.set(location[0], location[1], location[0] + child.width, location[1] + child.height)
            if (!rect.contains(x, y)) continue
            if (child.getTag(DO_NOT_INTERCEPT_KEY) != null) return true
            if (child is ViewGroup && findTagged(child, x, y)) return true
        }
        return false
    }

    companion object {
        /** The tag key; any non-null value marks a child whose drags the pager leaves alone. */
        @JvmField
        val DO_NOT_INTERCEPT_KEY = R.id.pf_home_do_not_intercept_key
    }
}
