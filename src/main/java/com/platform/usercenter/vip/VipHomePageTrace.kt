/*
 * Builds the home page's statistics events as string maps. Each map carries log_tag "vip_home" and
 * its own event_id. Nullable arguments become "", so no value is ever null. homeDynamicMap returns
 * a mutable map, so the caller can add keys to it. taskView and taskBtn produce the same keys
 * through taskMap and differ only in their event_id, "task_view" or "task_btn". clockBtn reports
 * its event as "dialog_close_btn".
 */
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

    /** The nearby stores card was shown; [openLocation] "1" when location may be used. */
    @JvmStatic
    fun nearbyStoresCard(openLocation: String): Map<String, String> = mapOf(
        "log_tag" to "vip_home", "event_id" to "nearby_stores_card", "open_location" to openLocation,
    )

    /** A nearby store was tapped. */
    @JvmStatic
    fun nearbyStoresBtn(openLocation: String): Map<String, String> = mapOf(
        "log_tag" to "vip_home", "event_id" to "nearby_stores_btn", "open_location" to openLocation,
    )

    /** The task card was shown. */
    @JvmStatic
    fun taskCard(cardId: String, cardName: String): Map<String, String> = mapOf(
        "log_tag" to "vip_home", "event_id" to "task_card", "card_id" to cardId, "card_name" to cardName,
    )

    /** A task of the task card was shown. */
    @JvmStatic
    fun taskView(cardId: String, cardName: String, taskId: String, taskName: String, taskType: String, taskStatus: String,
                 index: String, btnText: String): Map<String, String> =
        taskMap("task_view", cardId, cardName, taskId, taskName, taskType, taskStatus, index, btnText)

    /** A task's button was tapped. */
    @JvmStatic
    fun taskBtn(cardId: String, cardName: String, taskId: String, taskName: String, taskType: String, taskStatus: String,
                index: String, btnText: String): Map<String, String> =
        taskMap("task_btn", cardId, cardName, taskId, taskName, taskType, taskStatus, index, btnText)

    /**
     * The caller's eventId goes into event_id, and the other arguments are copied under their
     * snake-case keys in order. For example, card "c1" with task "t9" at index "2" gives card_id
     * "c1", task_id "t9" and index "2", with no value changed.
     */
    private fun taskMap(eventId: String, cardId: String, cardName: String, taskId: String, taskName: String, taskType: String,
                        taskStatus: String, index: String, btnText: String): Map<String, String> = mapOf(
        "log_tag" to "vip_home", "event_id" to eventId, "card_id" to cardId, "card_name" to cardName, "task_id" to taskId,
        "task_name" to taskName, "task_type" to taskType, "task_status" to taskStatus, "index" to index, "btn_text" to btnText,
    )

    /** A pop-up's close button. */
    @JvmStatic
    fun clockBtn(itemId: String?): Map<String, String> = mapOf(
        "log_tag" to "vip_home", "event_id" to "dialog_close_btn", "item_id" to (itemId ?: ""),
    )
}
