package com.platform.usercenter.mctools.os

import android.os.Build

object McOsVersionUtil {
    /** The OS version code; this host reports the Android SDK level. */
    @JvmStatic fun getOSVersionCode(): Int = Build.VERSION.SDK_INT
}
