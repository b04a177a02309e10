/*
 * Builds the deep-link page_start statistics event as a string map; a null path or url becomes an
 * empty string.
 */
package com.platform.usercenter.deeplink

/** Statistics events of the deep-link page. */
object DeeplinkPageTrace {
    @JvmStatic
    fun pageStart(path: String?, url: String?, ctaStatus: String): Map<String, String> = mapOf(
        "log_tag" to "deeplink", "event_id" to "page_start", "path" to (path ?: ""),
        "url" to (url ?: ""), "cta_status" to ctaStatus,
    )
}
