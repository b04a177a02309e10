package com.heytap.store.apm.Net.utils

object NetWorkUtils {
    /** Milliseconds from [start] to [end] in [events]; 0 when either did not happen. */
    @JvmStatic
    fun getEventCostTime(events: Map<String, Long>, start: String, end: String): Long {
        val from = events[start] ?: return 0
        val to = events[end] ?: return 0
        return to - from
    }
}
