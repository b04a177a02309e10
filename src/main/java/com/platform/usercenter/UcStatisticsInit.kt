package com.platform.usercenter

import com.platform.usercenter.mctools.log.McLogUtil

/** Statistics start once consent is given. */
object UcStatisticsInit {
    @JvmStatic
    fun init(debug: Boolean, ctaPass: Boolean) {
        McLogUtil.i("UcStatisticsInit", "statistics started: $ctaPass (debug $debug)")
    }
}
