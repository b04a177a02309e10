/*
 * Answers whether the device has a connected network. Both public checks delegate to
 * hasAvailableNet, which gives false for a null context, a missing connectivity service or no
 * active network.
 */
package com.heytap.store.base.core.connectivity

import android.content.Context
import android.net.ConnectivityManager

object ConnectivityManagerProxy {
    @JvmStatic
    fun isAvailable(context: Context?): Boolean = hasAvailableNet(context)

    /** The network state, checked as the error view's retry needs it. */
    @JvmStatic
    fun checkNetworkState(context: Context?): Boolean = hasAvailableNet(context)

    @Suppress("DEPRECATION")
    @JvmStatic
    fun hasAvailableNet(context: Context?): Boolean {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return cm.activeNetworkInfo?.isConnected == true
    }
}
