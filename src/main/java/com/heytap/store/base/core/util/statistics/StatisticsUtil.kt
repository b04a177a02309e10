package com.heytap.store.base.core.util.statistics

import com.heytap.store.base.core.util.SpUtil
import com.heytap.store.base.facade.HTStoreFacade
import com.heytap.store.platform.track.EventData
import org.json.JSONObject

/** The shop's statistics switches. */
object StatisticsUtil {
    /** True once the user has agreed to the privacy statement ("privacy_statu"). */
    @JvmStatic
    val hasCtaPermission: Boolean
        get() = SpUtil.getBoolean("privacy_statu", false)

    /** Reports a tap on a share target: the shared link, the target's name, the page and the share's kind. */
    @JvmStatic
    fun sharePlatformClick(url: String?, shareChannel: String?, pageTitle: String?, shareType: String?) {
        val property = JSONObject().apply {
            put("share_url", url)
            put("share_channel", shareChannel)
            put("page_title", pageTitle)
            put("share_type", shareType)
        }
        val eventData = EventData<Any>()
        eventData.data = property
        runCatching { HTStoreFacade.getInstance().trackProxy.report("share_platform_click", eventData) }
    }
}
