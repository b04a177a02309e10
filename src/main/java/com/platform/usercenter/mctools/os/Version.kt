package com.platform.usercenter.mctools.os

import android.os.Build

object Version {
    /** Android 10 (Q) or later. */
    @JvmStatic fun hasQ(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /** Android 13 (T) or later. */
    @JvmStatic fun hasT(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}
