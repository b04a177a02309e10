/*
 * Builds the message settings' statistics events, each tagged "vip_mine_message" with its own
 * event id.
 */
package com.platform.usercenter.vip

/** Statistics events of the message settings. */
object VipMineMessageManagementTrace {
    /**
     * The extra pairs are added after the two base entries. A pair reusing the key "log_tag" or
     * "event_id" would replace the base value, because later entries win in a map plus.
     */
    private fun event(eventId: String, vararg pairs: Pair<String, String>): Map<String, String> =
        mapOf("log_tag" to "vip_mine_message", "event_id" to eventId) + pairs

    @JvmStatic fun massageManagementClick() = event("message_management_click")

    @JvmStatic fun uploadlistPushswitchStatus(pushSwitch: String, onTypeId: String, offTypeId: String) =
        event("list_push_switch_status", "push_switch" to pushSwitch, "on_type_id" to onTypeId, "off_type_id" to offTypeId)

    @JvmStatic fun uploadsinglePushswitchStatus(typeId: String, action: String) =
        event("single_push_switch_status", "type_id" to typeId, "action" to action)

    @JvmStatic fun clickSystemSetting() = event("click_system_setting")

    @JvmStatic fun promptSystemSetting() = event("prompt_system_setting")
}
