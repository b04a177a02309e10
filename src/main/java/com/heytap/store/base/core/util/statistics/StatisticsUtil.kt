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

    /** The shop's main pages by tab index, as the page-source of a report. */
    private val SOURCE_NAMES = arrayOf("首页", "发现", "购物车", "我的")

    /** The name of the main page at [index] ("" past the last). */
    @JvmStatic
    fun getSourceName(index: Int): String = SOURCE_NAMES.getOrElse(index) { "" }

    /** Reports a tap on the top bar's message icon (type 11, with the unread [count]) or search box (type 12). */
    @JvmStatic
    @JvmOverloads
    fun clickMessageOrSearch(type: Int, position: Int, count: Long = 0) {
        sensorsStatistics(
            "storeapp_top_bar_clk",
            SensorsBean().setValue("type", type).setValue("position", position).setValue("count", count)
        )
    }

    /** Reports a tap on the cart icon, with the cart's [count]. */
    @JvmStatic
    fun clickCartCount(count: Long, position: Int) {
        sensorsStatistics("storeapp_cart_clk", SensorsBean().setValue("count", count).setValue("position", position))
    }

    /** Sends the unread message [count] with every later report. */
    @JvmStatic
    fun setUnreadMessage(count: Int) {
        registerSuperProperties(JSONObject().put("unread_message", count))
    }

    /** Properties sent with every later event (the account id, the source...); a key set again is replaced. */
    private val superProperties = JSONObject()

    @JvmStatic
    fun registerSuperProperties(properties: JSONObject) {
        properties.keys().forEach { superProperties.put(it, properties.get(it)) }
    }

    /** As [registerSuperProperties]; the statistics SDK is the only channel here. */
    @JvmStatic
    fun registerSuperPropertiesOnlyToSensor(properties: JSONObject) = registerSuperProperties(properties)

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
    /** Reports how a share ended: the link, the target's code, the page, where it was shared from, success, and whether it was a mini-program. */
    @JvmStatic
    fun shareResult(url: String?, platform: Int, pageTitle: String?, sharePosition: String?, success: Boolean, miniProgram: Boolean) {
        val property = JSONObject().apply {
            put("share_url", url)
            put("share_platform", platform)
            put("page_title", pageTitle)
            put("share_position", sharePosition)
            put("is_success", success)
            put("is_mini_program", miniProgram)
        }
        val eventData = EventData<Any>()
        eventData.data = property
        runCatching { HTStoreFacade.getInstance().trackProxy.report("share_result", eventData) }
    }

    /** The statistics SDK's id for this install before sign-in (the same install id here). */
    @JvmStatic
    fun getAnonymousId(): String = getDistinctId()

    /** The last campaign the user came through (utm_*) and the app's inner source (us/um/uc/ut), sent with cookies. */
    @JvmField var LATEST_UTM_SOURCE = ""
    @JvmField var LATEST_UTM_MEDIUM = ""
    @JvmField var LATEST_UTM_CAMPAIGN = ""
    @JvmField var LATEST_UTM_TERM = ""
    @JvmField var US = ""
    @JvmField var UM = ""
    @JvmField var UC = ""
    @JvmField var UT = ""

    /** The A/B experiment the user is in, sent with the reports that name one. */
    @JvmStatic
    var experimentId: String = ""

    /** This install's statistics id (made once and kept), which pages join their events to. */
    @JvmStatic
    fun getDistinctId(): String = SpUtil.getString("statistics_distinct_id", "").ifEmpty {
        UUID.randomUUID().toString().also { SpUtil.putStringOnBackground("statistics_distinct_id", it) }
    }

    /** Reports a pull to reload [pageName] and how it ended (done, failed, no network, or only the animation). */
    @JvmStatic
    fun reloadPage(pageName: String?, result: String) =
        sensorsStatistics("reload_page", SensorsBean().setValue("page_name", pageName ?: "").setValue("reload_result", result))

    /** Sets properties of the user's profile, through the host's statistics channel ("profile_set"). */
    @JvmStatic
    fun profileSet(profile: JSONObject) {
        HTStoreFacade.getInstance().getTrackProxy(0)?.report("profile_set", EventData<JSONObject>().apply { data = profile })
    }

    /** Reports [event] with [bean]'s values and the super properties to the registered statistics channel, if there is one; none before consent. */
    @JvmStatic
    fun sensorsStatistics(event: String?, bean: SensorsBean?) {
        if (!hasCtaPermission || event.isNullOrEmpty()) return
        val channel = runCatching { HTStoreFacade.instance.trackProxy }.getOrNull() ?: return
        val values = HashMap<String, Any>(bean?.values ?: emptyMap())
        superProperties.keys().forEach { values.putIfAbsent(it, superProperties.get(it)) }
        channel.report(event, EventData<Map<String, Any>>().apply { data = values })
    }
}
