/*
 * Reads the active network from ConnectivityManager and returns true only when one exists and
 * reports connected, false when there is no active network.
 */
package com.platform.usercenter.mctools.net

import android.content.Context
import android.net.ConnectivityManager

object NetInfoHelper {
    /** Whether the device has a connected network. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isConnectNet(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}
