/*
 * Answers two yes/no questions for callers: whether any location provider is switched on, and
 * whether the app holds a given runtime permission, with fine location as a shortcut case. A null
 * context or permission yields false rather than an exception. The location check asks
 * LocationManager first and only reads the secure LOCATION_MODE setting when that query throws.
 */
package com.platform.usercenter.vip.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.provider.Settings

import androidx.core.content.ContextCompat

object CheckPermissionUtils {

    @JvmStatic
    fun isLocationServiceAvailable(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        // The cast assumes LOCATION_SERVICE returns a LocationManager; one enabled provider, GPS
        // or network, is enough for true.
        val mLocationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        try {
            val gpsProvider = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val netWorkProvider = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            return gpsProvider || netWorkProvider
        } catch (e: Exception) {
            // fall back to the system location mode setting
            return isLocationEnabled(context)
        }
    }

    /**
     * Any mode other than LOCATION_MODE_OFF counts as enabled; a missing setting falls through to
     * false.
     */
    private fun isLocationEnabled(context: Context): Boolean {
        try {
            val mode = Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
            return mode != Settings.Secure.LOCATION_MODE_OFF
        } catch (e: Settings.SettingNotFoundException) {
        }
        return false
    }

    @JvmStatic
    fun checkLocationPermission(context: Context?): Boolean {
        return checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @JvmStatic
    fun checkPermission(context: Context?, permission: String?): Boolean {
        if (context == null) {
            return false
        }
        // A null permission returns false before any system call; otherwise only
        // PERMISSION_GRANTED counts as true.
        return if (permission == null) {
            false
        } else ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

}
