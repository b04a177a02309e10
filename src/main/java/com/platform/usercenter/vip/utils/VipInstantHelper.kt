package com.platform.usercenter.vip.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.platform.usercenter.mctools.log.McLogUtil

/** Opens instant (quick) apps by their link, reporting each opening by scene. */
object VipInstantHelper {
    private var statistics = false

    /** Has each instant-app opening reported to statistics. */
    @JvmStatic
    fun setStatisticsProvider() {
        statistics = true
    }

    @JvmStatic
    fun startInstant(context: Context, url: String, scene: String): Boolean {
        if (statistics) g8.a.a(mapOf("log_tag" to "instant", "event_id" to "open", "url" to url, "scene" to scene))
        return try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (e: Exception) {
            McLogUtil.e("VipInstantHelper", e)
            false
        }
    }
}
