/*
 * Static helpers for location checks. They report whether a location provider is switched on and
 * whether a runtime permission is granted, with fine location as the default case. Null inputs
 * give false rather than throwing.
 */
package com.platform.usercenter.store.home.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.provider.Settings

import androidx.core.content.ContextCompat

object CheckPermissionUtils {

    /**
     * 判断定位服务是否开启
     *
     * @param  context
     *
     * @return 定位是否可用, true为可用， false为不可用
     */
    @JvmStatic
    fun isLocationServiceAvailable(context: Context?): Boolean {
        if (context == null) return false
        val manager: LocationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Returns true if either the GPS or the network provider is on. If the query throws, the
        // secure-setting check below decides instead.
        return try {
            (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    )
        } catch (e: Exception) {
            isLocationEnabled(context)
        }
    }

    /**
     * 校验定位权限是否开启
     * @param  context
     *
     * @return 定位权限是否开启, true为是， false为否
     */
    @JvmStatic
    fun checkLocationPermission(context: Context?): Boolean {
        // Only fine location is checked, so a grant of coarse location alone returns false.
        return checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * 校验是否有指定权限
     * @param  context
     * @param permission 权限名称
     *
     * @return 有指定权限返回true
     */
    @JvmStatic
    fun checkPermission(context: Context?, permission: String?): Boolean {
        return if (context == null) {
            false
        } else if (permission == null) {
            false
        } else {
            // ContextCompat works across API levels and returns either PERMISSION_GRANTED or
            // PERMISSION_DENIED.
            PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                context,
                permission
            )
        }
    }

    private fun isLocationEnabled(context: Context): Boolean {
        // If the setting is missing, the value stays 0, which equals LOCATION_MODE_OFF, so the
        // result is false.
        var locationMode = 0
        try {
            locationMode =
                Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
        } catch (e: Settings.SettingNotFoundException) {
        }
        // Any mode other than off counts as enabled.
        return locationMode != Settings.Secure.LOCATION_MODE_OFF
    }
}
