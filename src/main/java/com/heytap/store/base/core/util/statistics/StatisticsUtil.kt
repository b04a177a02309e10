package com.heytap.store.base.core.util.statistics

import com.heytap.store.base.core.util.SpUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.heytap.store.base.facade.HTStoreFacade
import com.heytap.store.platform.track.EventData

/** The shop's statistics switches. */
object StatisticsUtil {
    /** True once the user has agreed to the privacy statement ("privacy_statu"). */
    @JvmStatic
    val hasCtaPermission: Boolean
        get() = SpUtil.getBoolean("privacy_statu", false)

    /** Reports [event] with [bean]'s values to the registered statistics channel, if there is one. */
    @JvmStatic
    fun sensorsStatistics(event: String, bean: SensorsBean?) {
        val channel = runCatching { HTStoreFacade.instance.trackProxy }.getOrNull() ?: return
        channel.report(event, EventData<Map<String, Any>>().apply { data = bean?.values })
    }
}
