/*
 * Builds the page visit event, which carries the push id and the page's class and title.
 */
package com.platform.usercenter.vip

/** Statistics events of the member pages. */
object VipPushMsgTrace {
    @JvmStatic
    fun pageVisit(pushId: String, pageClass: String, pageTitle: String): Map<String, String> = mapOf(
        "log_tag" to "vip_page", "event_id" to "page_visit", "push_id" to pushId,
        "page_class" to pageClass, "page_title" to pageTitle,
    )
}
