package com.platform.usercenter.support.util

import android.app.Activity
import android.view.MotionEvent

/** A page shown as a floating window closes when touched outside it. */
object FlexibleActivityUtil {
    @JvmStatic
    fun addOutSideTouchListener(activity: Activity) {
        val window = activity.window ?: return
        if (window.attributes.width == android.view.ViewGroup.LayoutParams.MATCH_PARENT) return
        activity.setFinishOnTouchOutside(true)
        window.decorView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_OUTSIDE) activity.finish()
            false
        }
    }
}
