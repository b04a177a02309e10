package com.platform.usercenter

import com.platform.usercenter.mctools.log.McLogUtil

/** Statistics start once consent is given. */
object UcStatisticsInit {
    var started = false
        private set

    @JvmStatic
    fun init(debug: Boolean, ctaPass: Boolean) {
        started = ctaPass
        McLogUtil.i("UcStatisticsInit", "statistics started: $ctaPass (debug $debug)")
    }
}
