/*
 * Reads this app's package details from PackageManager, falling back to 0, an empty string or the
 * package name when a lookup fails.
 */
package com.platform.usercenter.mctools

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/** This app's package facts. */
object McApkInfoHelper {
    @JvmStatic fun getPackageName(context: Context): String = context.packageName

    /**
     * PackageInfoCompat folds the major version into the long code on newer platforms; the result
     * is 0 when the package info cannot be read.
     */
    @JvmStatic fun getVersionCode(context: Context): Long = try {
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
    } catch (e: Exception) {
        0
    }

    @JvmStatic fun getAppFormatVersion(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }

    /** The label of the app [packageName], or the package name when it has none. */
    @JvmStatic fun getAppName(context: Context, packageName: String): String = try {
        val pm = context.packageManager
        pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString()
    } catch (e: Exception) {
        // A package that is not installed throws NameNotFoundException and lands here, so the
        // caller gets the package name.
        packageName
    }
}
