package com.heytap.store.homemodule.statistics

import android.content.Context
import android.view.View
import com.heytap.store.base.core.util.exposure.Exposure
import com.heytap.store.base.core.util.exposure.ExposureUtil
import com.heytap.store.base.core.util.statistics.bean.SensorCommonPropertyJson
import com.heytap.store.homemodule.data.HomeItemDetail

/** The home's exposure helpers: a card's module name and the exposure event attached to its view. */
object StoreExposureUtils {

    /** The module a card reports under: its tab and title path, e.g. "首页-推荐". */
    @JvmStatic
    fun getModuleName(context: Context?, vararg names: String?): String =
        names.filter { !it.isNullOrEmpty() }.joinToString("-")

    /** The "addetail" of an item's click: the link it opens. */
    @JvmStatic
    fun getAdDetail(detail: HomeItemDetail?): String = detail?.link ?: ""

    /** Attaches [json] (with [others] added) as the view's storeapp_ad_exp event, reported once the view shows. */
    @JvmStatic
    fun attachHomePageExposure(view: View, json: HomeExposureJson, others: List<Pair<String, String>>?) {
        if (!others.isNullOrEmpty()) json.others = others
        ExposureUtil.attachExposure(view, Exposure("storeapp_ad_exp", json.homeExposureJson))
        ExposureUtil.attachCommonProperties(view, Exposure("common_properties", SensorCommonPropertyJson().sensorCommonProperty))
    }
}
