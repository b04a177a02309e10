package com.platform.usercenter.vip

/** Statistics events of the app's start. */
object VipSplashPageTrace {
    /**
     * is_login becomes the text "true" for a non-empty token and "false" for "".
     */
    @JvmStatic
    fun launcherBury(token: String): Map<String, String> = mapOf(
        "log_tag" to "vip_splash", "event_id" to "launcher", "is_login" to (token.isNotEmpty()).toString(),
    )

    @JvmStatic
    fun securityCard(type: String): Map<String, String> = mapOf(
        "log_tag" to "vip_splash", "event_id" to "security_card", "type" to type,
    )
}
