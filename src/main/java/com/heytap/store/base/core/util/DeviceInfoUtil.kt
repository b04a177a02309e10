package com.heytap.store.base.core.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager

/** Facts about the device the shop needs: installed apps, the clipboard. */
object DeviceInfoUtil {
    /** True when the app [packageName] is installed. */
    @JvmStatic
    fun checkPackage(context: Context?, packageName: String?): Boolean {
        if (context == null || packageName.isNullOrEmpty()) return false
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun hasInstalledApk(context: Context?, packageName: String?): Boolean = checkPackage(context, packageName)

    /** Puts [text] on the clipboard. */
    @JvmStatic
    fun copyText(context: Context, text: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }
}
