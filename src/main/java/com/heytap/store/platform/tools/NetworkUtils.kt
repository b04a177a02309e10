/*
 * Reads the active network from the ConnectivityManager and passes connectivity broadcasts on to
 * registered listeners. The first registration installs one receiver on the Application. Each
 * broadcast then reaches dispatch, which turns the active network into a SimpleNetworkInfo and
 * calls onConnected or onDisconnected on every listener. The listener set is shared state, guarded
 * by locking on the set itself.
 */
package com.heytap.store.platform.tools

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo

/** The state of the network at one moment. */
data class SimpleNetworkInfo(
    val isAvailable: Boolean? = null,
    val isWifi: Boolean = false,
    val typeName: String? = null,
    /** A network that wants a sign-in page first (captive portal). */
    val isPortal: Boolean = false
)

interface OnNetworkStatusChangedListener {
    fun onConnected(info: SimpleNetworkInfo?)

    /**
     * Called when there is no active network or it is not connected.
     */
    fun onDisconnected()
}

/** Connectivity checks, and listeners told of each connectivity change (through the system's broadcast). */
@Suppress("DEPRECATION")
object NetworkUtils {
    /**
     * Insertion-ordered, so listeners are called in the order they registered; adding the same
     * listener twice keeps one entry.
     */
    private val listeners = LinkedHashSet<OnNetworkStatusChangedListener>()
    /**
     * Set on the first registration and kept afterwards.
     */
    private var receiver: BroadcastReceiver? = null

    private fun manager(context: Context) =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun getActiveNetworkInfo(): NetworkInfo? = manager(ContextGetterUtils.getApp()).activeNetworkInfo

    @JvmStatic
    fun isAvailable(context: Context?): Boolean {
        // A null context falls back to the Application.
        val ctx = context ?: ContextGetterUtils.getApp()
        @SuppressLint("MissingPermission")
        val info = manager(ctx).activeNetworkInfo
        // A network that exists but is still connecting counts as unavailable.
        return info != null && info.isConnected
    }

    @JvmStatic
    fun isWifiConnected(context: Context?): Boolean {
        val ctx = context ?: ContextGetterUtils.getApp()
        @SuppressLint("MissingPermission")
        val info = manager(ctx).activeNetworkInfo
        // Only the active network is checked, so Wi-Fi that is up but not the active network reads
        // false.
        return info != null && info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
    }

    @JvmStatic
    fun simplizeNetworkInfo(context: Context?, info: NetworkInfo?): SimpleNetworkInfo =
        SimpleNetworkInfo(
            isAvailable = info != null && info.isConnected,
            isWifi = info?.type == ConnectivityManager.TYPE_WIFI,
            typeName = info?.typeName
        )

    @JvmStatic
    fun isRegisteredNetworkStatusChangedListener(listener: OnNetworkStatusChangedListener): Boolean =
        synchronized(listeners) { listeners.contains(listener) }

    @JvmStatic
    fun registerNetworkStatusChangedListener(listener: OnNetworkStatusChangedListener) {
        synchronized(listeners) { listeners.add(listener) }
        // Only the first registration creates and registers the receiver; later ones only join the
        // set.
        if (receiver == null) {
            val r = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) = dispatch(context)
            }
            receiver = r
            ContextGetterUtils.getApp().registerReceiver(r, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
    }

    @JvmStatic
    fun unregisterNetworkStatusChangedListener(listener: OnNetworkStatusChangedListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    private fun dispatch(context: Context) {
        val info = simplizeNetworkInfo(context, getActiveNetworkInfo())
        // Copying the set under the lock lets callbacks register or unregister listeners without
        // changing the list being walked.
        val current = synchronized(listeners) { listeners.toList() }
        // isAvailable is a Boolean?, so only true counts as connected.
        current.forEach { if (info.isAvailable == true) it.onConnected(info) else it.onDisconnected() }
    }
}
