package com.heytap.store.base.core.util.statistics

import com.heytap.store.base.core.util.SpUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.heytap.store.platform.tools.LogUtils

/** The shop's statistics switches. */
object StatisticsUtil {
    /** True once the user has agreed to the privacy statement ("privacy_statu"). */
    @JvmStatic
    val hasCtaPermission: Boolean
        get() = SpUtil.getBoolean("privacy_statu", false)

    /** Sends one event with its properties to the statistics SDK (not in this build: it is logged); none before consent. */
    @JvmStatic
    fun sensorsStatistics(event: String?, bean: SensorsBean) {
        if (!hasCtaPermission || event.isNullOrEmpty()) return
        LogUtils.d("Sensors", "$event ${bean.jsonObject}")
    }
}
