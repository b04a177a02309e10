package com.platform.usercenter.support.location

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.Manifest
import androidx.core.content.ContextCompat

/** Finds the phone's place: the newest fix the system's location providers hold. */
class UcLocationManager private constructor() {
    @SuppressLint("MissingPermission")
    fun getLocation(context: Context, listener: LocationCompletedListener) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            listener.onFail(CODE_NO_PERMISSION, "no location permission")
            return
        }
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        val best: Location? = manager?.getProviders(true)?.mapNotNull { manager.getLastKnownLocation(it) }?.maxByOrNull { it.time }
        if (best == null) {
            listener.onFail(CODE_NO_LOCATION, "no location")
        } else {
            listener.onCompleted(LocationInfoEntity(best.latitude, best.longitude))
        }
    }

    companion object {
        const val CODE_NO_PERMISSION = 1
        const val CODE_NO_LOCATION = 2
        private val INSTANCE = UcLocationManager()

        @JvmStatic
        fun getInstance(): UcLocationManager = INSTANCE
    }
}
