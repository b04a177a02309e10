package com.heytap.store.base.core.util

import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager

/** What the shop asks of the device: installed apps and the clipboard. */
object DeviceInfoUtil {
    @JvmStatic
    fun getModel(): String = android.os.Build.MODEL ?: ""

    /** The device's open ids as the system's ids service last gave them; this host has none, so they are empty. */
    @JvmStatic fun getCachedGUID(): String = ""
    @JvmStatic fun getCachedOUID(): String = ""
    @JvmStatic fun getCachedDUID(): String = ""
    @JvmStatic fun getCachedUDID(): String = ""
    @JvmStatic fun getCachedAPID(): String = ""

    @JvmStatic
    fun hasInstalledApk(context: Context?, packageName: String?): Boolean {
        if (context == null || packageName.isNullOrEmpty()) return false
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** The clipboard's text, or "" when it holds none. */
    @JvmStatic
    fun getClipboardContent(context: Context): String {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboard.primaryClip ?: return ""
        return if (clip.itemCount > 0) clip.getItemAt(0).coerceToText(context)?.toString() ?: "" else ""
    }
}
