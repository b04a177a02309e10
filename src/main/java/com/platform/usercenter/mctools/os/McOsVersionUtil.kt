package com.platform.usercenter.mctools.os

object McOsVersionUtil {
    /** The version code of the maker's OS; 0 on a device that doesn't run it. */
    @JvmStatic fun getOSVersionCode(): Int = 0
}
