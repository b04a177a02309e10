package com.heytap.usercenter.cta.common;

import java.util.HashMap;
import java.util.Map;

/** The consent views' tracking events. */
public class CtaCommonTrace {
    /** A privacy link clicked in the view of [category], with the consent status at the time. */
    public static Map<String, String> ctaPrivacyClick(String category, String ctaStatus) {
        Map<String, String> event = new HashMap<>();
        event.put("log_tag", "cta");
        event.put("event_id", "privacy_click");
        event.put("category", category);
        event.put("cta_status", ctaStatus);
        return event;
    }
}
