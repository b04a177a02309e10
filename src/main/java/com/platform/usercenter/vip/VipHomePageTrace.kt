package com.platform.usercenter.vip

/** Statistics events of the member home page. */
object VipHomePageTrace {
    /** One event of a server-driven (dynamic) card. */
    @JvmStatic
    fun homeDynamicMap(
        pageId: String?, trackId: String, eventAction: String, eventId: String?, userVipLevel: String, pageName: String?,
        event: String, deviceActiveTime: String?, elementName: String?, pageGroup: String?, remoteData: String?,
    ): MutableMap<String, String> = mutableMapOf(
        "log_tag" to "vip_home", "event_id" to (eventId ?: ""), "page_id" to (pageId ?: ""), "track_id" to trackId,
        "event_action" to eventAction, "event" to event, "user_vip_level" to userVipLevel, "page_name" to (pageName ?: ""),
        "device_active_time" to (deviceActiveTime ?: ""), "element_name" to (elementName ?: ""),
        "page_group" to (pageGroup ?: ""), "remote_data" to (remoteData ?: ""),
    )

    /** A pop-up's close button. */
    @JvmStatic
    fun clockBtn(itemId: String?): Map<String, String> = mapOf(
        "log_tag" to "vip_home", "event_id" to "dialog_close_btn", "item_id" to (itemId ?: ""),
    )
}
