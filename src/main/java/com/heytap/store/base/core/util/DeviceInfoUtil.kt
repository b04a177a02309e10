package com.heytap.store.base.core.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager

/** Facts about the device the shop needs: installed apps, the clipboard. */
object DeviceInfoUtil {
    @JvmStatic
    fun hasQ(): Boolean = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q

    @JvmStatic
    fun getModel(): String = android.os.Build.MODEL ?: ""

    /** The phone's brand, e.g. "OPPO". */
    fun getStoreBrand(): String = android.os.Build.BRAND ?: ""

    /** The device's open ids as the system's ids service last gave them; this host has none, so they are empty. */
    @JvmStatic fun getCachedGUID(): String = ""
    @JvmStatic fun getCachedOUID(): String = ""
    @JvmStatic fun getCachedDUID(): String = ""
    @JvmStatic fun getCachedUDID(): String = ""
    @JvmStatic fun getCachedAPID(): String = ""

    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean = com.heytap.store.base.core.connectivity.ConnectivityManagerProxy.checkNetworkState(context)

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

    /** The shop runs for the third brand (its own server, BuildConfig's PRE_HUITIAN host), whose login goes its own way. */
    @JvmStatic
    fun isThreeBrand(): Boolean =
        com.heytap.store.base.core.state.UrlConfig.ENV.serverApiHost == com.heytap.store.base.BuildConfig.serverApiHost_PRE_HUITIAN_RELEASE

    /** The clipboard's text, or "" when it holds none. */
    @JvmStatic
    fun getClipboardContent(context: Context): String {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboard.primaryClip ?: return ""
        return if (clip.itemCount > 0) clip.getItemAt(0).coerceToText(context)?.toString() ?: "" else ""
    }
}
