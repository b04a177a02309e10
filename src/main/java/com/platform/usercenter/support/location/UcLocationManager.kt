/*
 * Reads the device's last known location synchronously, never requesting a new one, so the result
 * can be old or missing. It checks the GPS and network providers, keeps only the enabled ones,
 * takes the newest fix among them, and reports exactly one outcome to the listener, on the
 * caller's thread.
 */
package com.platform.usercenter.support.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager

/** The member app's location: the device's freshest known fix from its GPS or network provider. */
class UcLocationManager private constructor() {

    @SuppressLint("MissingPermission")
    fun getLocation(context: Context, listener: LocationCompletedListener) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val fix: Location? = try {
            // Disabled providers are skipped and providers without a cached fix drop out. Of the
            // rest, the latest time wins: a GPS fix at 1000 ms and a network fix at 5000 ms yield
            // the network one.
            listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
                .filter { manager.isProviderEnabled(it) }
                .mapNotNull { manager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
        } catch (e: SecurityException) {
            listener.onFail(STATUS_NO_PERMISSION, e.message ?: "no location permission")
            return
        }
        if (fix == null) {
            listener.onFail(STATUS_NO_FIX, "no location")
        } else {
            // Here the result is always marked available, and the city and district codes keep
            // their "" defaults.
            listener.onCompleted(LocationInfoEntity(fix.latitude, fix.longitude, true))
        }
    }

    companion object {
        const val STATUS_NO_PERMISSION = 1
        const val STATUS_NO_FIX = 2
        private val INSTANCE = UcLocationManager()

        @JvmStatic
        fun getInstance(): UcLocationManager = INSTANCE
    }
}
