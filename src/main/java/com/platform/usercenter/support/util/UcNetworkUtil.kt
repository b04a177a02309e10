/*
 * Answers network-state queries by delegating to UcNetworkUtilApi23; isConnectNet needs Wi-Fi or
 * cellular to report enabled and a connection to be reported as well.
 */
package com.platform.usercenter.support.util

import android.content.Context
import android.net.ConnectivityManager

import com.platform.usercenter.mctools.McBaseApp

object UcNetworkUtil {

    /**
     * Created on first access from the application context.
     */
    val connectivityManager: ConnectivityManager by lazy {
        McBaseApp.getContext().applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    @JvmStatic
    fun isCellularEnable(): Boolean = UcNetworkUtilApi23.isCellularEnable()

    @JvmStatic
    fun isWifiEnable(): Boolean = UcNetworkUtilApi23.isWifiEnable()

    @JvmStatic
    fun isOpenNet(): Boolean = isWifiEnable() || isCellularEnable()

    @JvmStatic
    fun isConnectNet(): Boolean = isOpenNet() && UcNetworkUtilApi23.isConnectNet()

}
