package com.platform.usercenter.vip.utils.satistics

object RedDotStatisticUtil {
    /** One red-dot event (exposure or click) with its node and the text it showed. */
    @JvmStatic
    fun redDotStatistics(eventId: String, eventAction: String, nodeId: String?, text: String?) {
        g8.a.a(mapOf("log_tag" to "red_dot", "event_id" to eventId, "event_action" to eventAction,
            "node_id" to (nodeId ?: ""), "text" to (text ?: "")))
    }
}
