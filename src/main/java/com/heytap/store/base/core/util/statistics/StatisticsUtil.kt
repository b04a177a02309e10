package com.heytap.store.base.core.util.statistics

import com.heytap.store.base.core.util.SpUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.heytap.store.base.facade.HTStoreFacade
import com.heytap.store.platform.track.EventData
import java.util.UUID
import org.json.JSONObject

/** The shop's statistics switches. */
object StatisticsUtil {
    /** True once the user has agreed to the privacy statement ("privacy_statu"). */
    @JvmStatic
    val hasCtaPermission: Boolean
        get() = SpUtil.getBoolean("privacy_statu", false)

    /** The A/B experiment the user is in, sent with the reports that name one. */
    @JvmStatic
    var experimentId: String? = null

    /** This install's statistics id (made once and kept), which pages join their events to. */
    @JvmStatic
    fun getDistinctId(): String = SpUtil.getString("statistics_distinct_id", "").ifEmpty {
        UUID.randomUUID().toString().also { SpUtil.putStringOnBackground("statistics_distinct_id", it) }
    }

    /** Sets properties of the user's profile, through the host's statistics channel ("profile_set"). */
    @JvmStatic
    fun profileSet(profile: JSONObject) {
        HTStoreFacade.getInstance().getTrackProxy(0)?.report("profile_set", EventData<JSONObject>().apply { data = profile })
    }

    /** Sends one event with its properties through the host's statistics channel; none before consent. */
    @JvmStatic
    fun sensorsStatistics(event: String?, bean: SensorsBean) {
        if (!hasCtaPermission || event.isNullOrEmpty()) return
        HTStoreFacade.getInstance().getTrackProxy(0)?.report(event, EventData<JSONObject>().apply { data = bean.jsonObject })
    }
}
