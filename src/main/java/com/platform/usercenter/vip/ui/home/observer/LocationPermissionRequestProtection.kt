package com.platform.usercenter.vip.ui.home.observer

import android.os.SystemClock

/** Keeps a granted permission from asking for the location again within [seconds] of the last time. */
class LocationPermissionRequestProtection(private val seconds: Int) {
    private var last = 0L

    /** True when the last request was less than [seconds] ago (the request is then skipped). */
    fun check(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val tooSoon = last != 0L && now - last < seconds * 1000L
        if (!tooSoon) last = now
        return tooSoon
    }
}
