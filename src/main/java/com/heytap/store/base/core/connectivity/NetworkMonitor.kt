package com.heytap.store.base.core.connectivity

import java.net.Inet4Address
import java.net.NetworkInterface

/** The device's current network, as far as the shop's requests need it. */
class NetworkMonitor private constructor() {

    class NetworkInfo(val ipAddress: String)

    /** The first non-loopback IPv4 address of an interface that is up, or null without a network. */
    val networkInfo: NetworkInfo?
        get() = runCatching {
            NetworkInterface.getNetworkInterfaces()?.toList().orEmpty().filter { it.isUp && !it.isLoopback }
                .flatMap { it.inetAddresses.toList() }.firstOrNull { it is Inet4Address }?.hostAddress
        }.getOrNull()?.let { NetworkInfo(it) }

    companion object {
        private val INSTANCE = NetworkMonitor()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
