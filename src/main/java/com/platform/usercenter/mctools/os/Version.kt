/*
 * Compares the running API level with P (28), Q (29) and Tiramisu (33), so callers can guard calls
 * that only exist on newer versions.
 */
package com.platform.usercenter.mctools.os

import android.os.Build

/** The Android version the app runs on. */
object Version {
    @JvmStatic
    fun hasP(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    @JvmStatic
    fun hasQ(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    @JvmStatic
    fun hasT(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}
