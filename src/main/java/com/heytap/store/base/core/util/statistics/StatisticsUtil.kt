package com.heytap.store.base.core.util.statistics

import com.heytap.store.base.core.util.SpUtil

/** The shop's statistics switches. */
object StatisticsUtil {
    /** True once the user has agreed to the privacy statement ("privacy_statu"). */
    @JvmStatic
    val hasCtaPermission: Boolean
        get() = SpUtil.getBoolean("privacy_statu", false)
}
