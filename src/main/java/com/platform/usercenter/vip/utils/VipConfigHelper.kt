package com.platform.usercenter.vip.utils

import com.platform.usercenter.configcenter.UcConfigManager

object VipConfigHelper {
    /** Cloud config: the tab page types whose preloading is switched off, comma-separated. */
    private const val KEY_CLOSE_TAB_PRELOADING = "closeTabPreloading"

    @JvmStatic
    fun isCloseTabPreloading(pageType: String?): Boolean {
        val closed = UcConfigManager.getInstance().getValue(KEY_CLOSE_TAB_PRELOADING, "", String::class.java)
        return !pageType.isNullOrEmpty() && closed.split(',').any { it.trim().equals(pageType, true) }
    }
}
