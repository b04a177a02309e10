package com.platform.usercenter.vip

/** Statistics events of the device home (phone management). */
object VipDeviceManageTrace {
    /** A module of the page was shown. */
    @JvmStatic
    fun phoneManagementModule(module: String): Map<String, String> = mapOf(
        "log_tag" to "vip_device", "event_id" to "phone_management_module", "module_name" to module,
    )

    /** A module, or one of its buttons ([button], "" for the module itself), was tapped. */
    @JvmStatic
    fun moduleBtn(module: String, button: String): Map<String, String> = mapOf(
        "log_tag" to "vip_device", "event_id" to "module_btn", "module_name" to module, "btn_name" to button,
    )
}
