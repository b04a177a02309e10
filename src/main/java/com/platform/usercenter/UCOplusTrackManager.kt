package com.platform.usercenter

import android.content.Context
import com.platform.usercenter.mctools.log.McLogUtil

/** Statistics for the OS's track service. */
class UCOplusTrackManager {
    /** Starts the statistics upload countdown; this host has no OS track service, so it is logged. */
    fun setStatisticsCountdown(context: Context) {
        McLogUtil.i("UCOplusTrackManager", "statistics countdown for ${context.packageName}")
    }
}
