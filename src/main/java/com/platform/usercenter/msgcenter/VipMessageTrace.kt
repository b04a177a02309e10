/*
 * Builds the message centre's statistics events as string maps. Every event carries log_tag
 * vip_message and its own event_id. The detail events also add title, service_code, service_name
 * and track_id, and differ from each other only in event_id.
 */
package com.platform.usercenter.msgcenter

/** Statistics events of the message centre. */
object VipMessageTrace {
    /**
     * Null values become empty strings. For example, msgDetail("Hi", null, null, "t1") gives title
     * Hi, empty service_code and service_name, and track_id t1.
     */
    private fun event(eventId: String, vararg pairs: Pair<String, String?>): Map<String, String> =
        mapOf("log_tag" to "vip_message", "event_id" to eventId) + pairs.associate { it.first to (it.second ?: "") }

    @JvmStatic fun msgPage() = event("msg_page")

    @JvmStatic fun msgDetail(title: String?, code: String?, name: String?, trackId: String?) =
        event("msg_detail", "title" to title, "service_code" to code, "service_name" to name, "track_id" to trackId)

    @JvmStatic fun serviceMsgDetail(title: String?, code: String?, name: String?, trackId: String?) =
        event("service_msg_detail", "title" to title, "service_code" to code, "service_name" to name, "track_id" to trackId)

    @JvmStatic fun serviceMsgDetailBtn(title: String?, code: String?, name: String?, trackId: String?) =
        event("service_msg_detail_btn", "title" to title, "service_code" to code, "service_name" to name, "track_id" to trackId)

    @JvmStatic fun serviceMsgDetailDelete(title: String?, code: String?, name: String?, trackId: String?) =
        event("service_msg_detail_delete", "title" to title, "service_code" to code, "service_name" to name, "track_id" to trackId)
}
