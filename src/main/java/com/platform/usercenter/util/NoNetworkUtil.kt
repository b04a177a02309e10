/*
 * Answers whether the device is online by delegating to NetInfoHelper.isConnectNet.
 */
package com.platform.usercenter.util

import android.content.Context
import com.platform.usercenter.mctools.net.NetInfoHelper

object NoNetworkUtil {
    @JvmStatic
    fun isConnectNet(context: Context): Boolean = NetInfoHelper.isConnectNet(context)
}
