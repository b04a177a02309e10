package com.heytap.usercenter.cta.common.trace;

/** The consent views whose link clicks are traced, by the category each reports. */
public enum TraceCtaCategory {
    CTAVIEW("cta_view"),
    CTASTAYVIEW("cta_stay_view"),
    ALTERCTAVIEW("alter_cta_view"),
    FULLGUIDEVIEW("full_guide_view"),
    REVOKEVIEW("revoke_view"),
    FULLREVOKEVIEW("full_revoke_view");

    public final String category;

    TraceCtaCategory(String category) {
        this.category = category;
    }
}
