package com.platform.usercenter

import android.app.Activity
import android.os.SystemClock
import com.platform.usercenter.mctools.log.McLogUtil

/** Measures the start: from the process start to the init and to the first member page. */
object UCStartTraceHelper {
    private val processStart = SystemClock.uptimeMillis()
    private var pageTraced = false

    class BackgroundStart {
        fun uploadStartTrackStats() {
            McLogUtil.i("UCStartTraceHelper", "init done after ${SystemClock.uptimeMillis() - processStart} ms")
        }
    }

    @JvmStatic
    fun uploadStartTrace(activity: Activity) {
        if (pageTraced) return
        pageTraced = true
        McLogUtil.i("UCStartTraceHelper",
            "${activity.localClassName} created after ${SystemClock.uptimeMillis() - processStart} ms")
    }
}
