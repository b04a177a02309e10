package com.heytap.store.base.core.util

import android.os.Build

/** The system the shop runs on. */
object OSUtils {
    /** The ROM's name as the system build reports it. */
    @JvmStatic
    fun getRomType(): String = Build.DISPLAY ?: ""

    @JvmStatic
    fun getRomVersion(): String = Build.VERSION.RELEASE ?: ""
}
