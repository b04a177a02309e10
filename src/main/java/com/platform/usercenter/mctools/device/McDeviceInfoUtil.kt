/*
 * Reads device and locale facts from Build, Locale and the network interfaces, returning empty
 * strings where a value is missing.
 */
package com.platform.usercenter.mctools.device

import android.content.Context
import android.os.Build
import java.net.NetworkInterface
import java.util.Locale

object McDeviceInfoUtil {
    @JvmStatic fun getBrand(): String = Build.BRAND ?: ""
    /**
     * The default locale's country code, which can be empty when the locale names no country.
     */
    @JvmStatic fun getCurRegion(): String = Locale.getDefault().country
    @JvmStatic fun getModel(): String = Build.MODEL ?: ""
    @JvmStatic fun getOsVersion(): String = Build.VERSION.RELEASE ?: ""
    @JvmStatic fun getRomBuildDisplay(): String = Build.DISPLAY ?: ""
    @JvmStatic fun getLanguage(): String = Locale.getDefault().language
    @JvmStatic fun getLanguageTag(): String = Locale.getDefault().toLanguageTag()

    /** The first non-loopback IPv4 address, "" when there is none. */
    @JvmStatic fun getIpAddress(context: Context): String = try {
        NetworkInterface.getNetworkInterfaces().toList().flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && it.address.size == 4 }?.hostAddress ?: ""
    } catch (e: Exception) {
        ""
    }
}
