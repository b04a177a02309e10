package com.platform.usercenter.support.util

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent

/** A page shown as a floating window closes when touched outside it. */
object FlexibleActivityUtil {
    /**
     * Opens a page; on a large screen the OS would float it as [windowType] (the OS's flexible window), on a phone it
     * opens as usual.
     */
    @JvmStatic
    fun startActivity(activity: Activity, intent: Intent, windowType: Int, keepTask: Boolean) {
        activity.startActivity(intent)
    }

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
