/*
 * Wraps the AndroidX compat calls that check whether runtime permissions are granted and ask the
 * user for them; the location check uses the app context.
 */
package com.heytap.store.base.core.util.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** Checks and requests runtime permissions. */
object PermissionUtil {
    /**
     * Any result other than PERMISSION_GRANTED counts as not granted.
     */
    @JvmStatic
    fun checkPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** True when the app may read the device's location. */
    @JvmStatic
    fun checkLocationPermission(): Boolean = checkPermission(com.heytap.store.platform.tools.ContextGetterUtils.getApp(),
        android.Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * The outcome comes back in the activity's onRequestPermissionsResult under the same
     * requestCode.
     */
    @JvmStatic
    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) =
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
}
