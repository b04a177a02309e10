package com.heytap.store.base.core.util

/** Process-wide switches. */
object GlobalFlagUtils {
    /** Set while a share hands over to another app, which may read the Wi-Fi state. */
    var needHookWifiManager: Boolean = false
}
