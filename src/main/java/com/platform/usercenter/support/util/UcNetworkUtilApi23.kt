/*
 * Answers transport and validation queries from the capabilities of the connectivity manager's
 * active network.
 */
package com.platform.usercenter.support.util

import android.net.NetworkCapabilities

/** Network state from the active network's capabilities (API 23+). */
object UcNetworkUtilApi23 {
    /**
     * Null when there is no active network, so every check below then answers false.
     */
    private fun capabilities() = UcNetworkUtil.connectivityManager.let { it.getNetworkCapabilities(it.activeNetwork) }

    @JvmStatic
    fun isCellularEnable(): Boolean = capabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true

    @JvmStatic
    fun isWifiEnable(): Boolean = capabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

    @JvmStatic
    fun isConnectNet(): Boolean = capabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
}
