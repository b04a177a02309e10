package com.platform.usercenter.mcnetwork.safe.access

import android.content.Context
import java.util.UUID

/** The open-ID header: an app-scoped ID made once and kept. */
object OpenidAccess {
    @JvmStatic
    fun getOpenIdHeader(context: Context): Map<String, String> {
        val prefs = context.getSharedPreferences("openid", Context.MODE_PRIVATE)
        val id = prefs.getString("ouid", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("ouid", it).apply()
        }
        return mapOf("X-Client-OUID" to id)
    }
}
