package com.heytap.store.base.core.util

import android.content.pm.PackageManager
import com.heytap.store.platform.tools.ContextGetterUtils

/** The phone's quick-app (instant app) platform: whether it is there to open quick-app links. */
class QuickAppProxy private constructor() {
    val isInstantPlatformInstalled: Boolean
        get() = try {
            ContextGetterUtils.getApp().packageManager.getPackageInfo(INSTANT_PLATFORM, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    companion object {
        private const val INSTANT_PLATFORM = "com.nearme.instant.platform"
        private val INSTANCE = QuickAppProxy()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
