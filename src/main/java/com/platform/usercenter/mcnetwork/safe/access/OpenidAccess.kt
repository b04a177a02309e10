package com.platform.usercenter.mcnetwork.safe.access

import android.content.Context
import java.util.UUID

/** The open-ID header: an app-scoped ID made once and kept. */
object OpenidAccess {
    @JvmStatic
    fun getOpenIdHeader(context: Context): Map<String, String> = mapOf("X-Client-OUID" to id(context, "ouid"))

    /** The device-scoped GUID; none on this host. */
    @JvmStatic
    fun getGuid(context: Context): String = ""

    /** The app-scoped APID, made once and kept. */
    @JvmStatic
    fun getApid(context: Context): String = id(context, "apid")

    @Synchronized
    private fun id(context: Context, key: String): String {
        val prefs = context.getSharedPreferences("openid", Context.MODE_PRIVATE)
        return prefs.getString(key, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(key, it).apply()
        }
    }
}
