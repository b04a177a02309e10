package com.heytap.store.base.core.util

import com.heytap.store.platform.tools.ContextGetterUtils

object DisplayUtil {
    /** True when the app's window is tablet-sized (at least 600dp on its short side). */
    @JvmStatic
    fun isPadWindow(): Boolean = ContextGetterUtils.getApp().resources.configuration.smallestScreenWidthDp >= 600
}
