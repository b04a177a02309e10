/*
 * Records analytics for home page ads and modules. bindExposure and bindHotZoneExp fill a
 * HomeExposureJson and attach it, together with a freshly built set of common properties, to a
 * View through ExposureUtil, so these two functions make no statistics call themselves. The click
 * and coupon functions instead build a SensorsBean and send it at once with
 * StatisticsUtil.sensorsStatistics. eventTrackOBus sends raw JSON monitor events through the
 * facade's track proxy, gated by ApmClient flags, and reportHomeScrollStop is one caller of it.
 */
package com.heytap.store.homemodule.statistics

import android.text.TextUtils
import android.view.View

import com.heytap.store.apm.ApmClient
import com.heytap.store.base.core.util.exposure.Exposure
import com.heytap.store.base.core.util.exposure.ExposureUtil
import com.heytap.store.base.core.util.statistics.PagePathMap
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorCommonPropertyJson
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.heytap.store.base.facade.HTStoreFacade
import com.heytap.store.platform.tools.LogUtils
import com.heytap.store.platform.track.EventData

import kotlin.Pair

import org.json.JSONObject

/**
 * Null until assigned; holds a handler taking a View and a SensorsBean.
 */
var onHoneExposureInterceptorListener: ((View, SensorsBean) -> Unit)? = null

fun bindExposure(view: View,
                 pageId: String = "",
                 module: String,
                 moduleCode: String,
                 adPosition: String = "",
                 adId: String = "",
                 adName: String = "",
                 pageUrl: String = "",
                 skuId: String = "",
                 omsId: String = "",
                 weight: Int = -999999,
                 itemtype: String = "",
                 addetail:String = "",
                 attach:String = "",
                 attach2: String = "",
                 transparent: String = "",
                 list: List<Pair<String, String>>? = null) {
    // Every argument is copied onto the bean, so empty-string defaults and the weight default are
    // written as given rather than skipped.
    val json = HomeExposureJson()
    json.pageId=pageId
    json.module=module
    json.module_code=moduleCode
    json.adPosition=adPosition
    json.adId=adId
    json.adName=adName
    json.page_url=pageUrl
    json.sku_id=skuId
    json.code=omsId
    json.weight=weight
    json.item_type=itemtype
    json.addetail=addetail
    json.attach=attach
    json.attach2=attach2
    json.transParent=transparent
    // An empty or null list leaves the others field untouched instead of assigning an empty list.
    if (!list.isNullOrEmpty()) {
        json.others=list
    }
    // Read only after every field is set, so the JSONObject reflects all of the assignments above.
    val jsonObject: JSONObject = json.homeExposureJson
    ExposureUtil.attachExposure(view, Exposure("storeapp_ad_exp", jsonObject))
    // Built on each call, so the common properties attached to the view are the values current at
    // bind time.
    val commonPropertyJson: JSONObject = SensorCommonPropertyJson().sensorCommonProperty
    ExposureUtil.attachCommonProperties(view, Exposure(COMMON_PROPERTIES, commonPropertyJson))
}

fun bindHotZoneExp(view: View,
                   module: String = "",
                   moduleCode: String = "",
                   experiment_id: String = "",
                   adPosition: String = "",
                   adId: String = "",
                   adName: String = "",
                   omsId: String = "",
                   weight: Int = -999999) {
    // Sets only module, ad, experiment and weight fields; page id, page url, sku, item type,
    // attach and extra pairs keep their HomeExposureJson defaults.
    val json = HomeExposureJson()
    json.module=module
    json.module_code=moduleCode
    json.adPosition=adPosition
    json.adId=adId
    json.adName=adName
    json.experiment_id=experiment_id
    json.code=omsId
    json.weight=weight

    val jsonObject: JSONObject = json.homeExposureJson
    ExposureUtil.attachExposure(view, Exposure("storeapp_ad_exp", jsonObject))
    val commonPropertyJson: JSONObject = SensorCommonPropertyJson().sensorCommonProperty
    ExposureUtil.attachCommonProperties(view, Exposure(COMMON_PROPERTIES, commonPropertyJson))
}

fun statisticAdClick(
        pageId: String = "",
        module: String,
        moduleCode: String,
        adPosition: String,
        adId: String = "",
        adName: String = "",
        attach: String = "",
        attach2: String = "",
        couponId: String = "",
        page_url: String = "",
        skuId: String? = null,
        omsId: String = "",
        weight: Int = 0,
        itemtype: String = "",
        addetail: String = "",
        transparent: String = "",
        list: List<Pair<String, String>>? = null
) {
    // Unlike the exposure binders, this sends storeapp_ad_clk immediately; weight defaults to 0
    // here rather than -999999.
    val sensorsBean = SensorsBean()
    sensorsBean.setValue("page_id", pageId)
    sensorsBean.setValue("module", module)
    sensorsBean.setValue("module_code", moduleCode)
    sensorsBean.setValue("adPosition", adPosition)
    sensorsBean.setValue("adId", adId)
    sensorsBean.setValue("adName", adName)
    sensorsBean.setValue("attach", attach)
    sensorsBean.setValue("attach2", attach2)
    sensorsBean.setValue("weight", weight)
    sensorsBean.setValue("item_type",itemtype)
    sensorsBean.setValue("addetail",addetail)
    // Only null suppresses sku_id, so an empty string is still sent.
    if(skuId != null){
        sensorsBean.setValue("sku_id", skuId)
    }
    // isBlank skips whitespace-only values too, whereas omsId below is skipped only when its
    // length is 0, so "  " would still be sent as code.
    if (!couponId.isBlank()) {
        sensorsBean.setValue("coupon_ID", couponId)
    }
    if (!page_url.isBlank()) {
        sensorsBean.setValue("page_url", page_url)
    }
    if (omsId.length > 0) {
        sensorsBean.setValue("code", omsId)
    }

    // transparent is a non-null String, so this acts as an emptiness check.
    if (!transparent.isNullOrEmpty()) {
        sensorsBean.setValue("transparent", transparent)
    }
    // Extra pairs are applied after all fixed keys, so a pair whose key matches one of them
    // reaches setValue a second time.
    if (!list.isNullOrEmpty()) {
        for (pair in list) {
            sensorsBean.setValue(pair.first, pair.second)
        }
    }
    StatisticsUtil.sensorsStatistics("storeapp_ad_clk", sensorsBean)
}

fun statisticGetCoupon(couponSource: String, couponId: String) {
    // Both fields are set unconditionally, even when empty.
    var sensorsBean =  SensorsBean()
    sensorsBean.setValue("coupon_source",couponSource)
    sensorsBean.setValue("coupon_ID",couponId)
    StatisticsUtil.sensorsStatistics("coupon_get",sensorsBean)
}

fun statisticHotZoneAdClick(
        module: String,
        moduleCode: String,
        adPosition: String,
        adId: String = "",
        adName: String = "",
        experiment_id: String = "",
        weight: String = "",
        omsId: String = "",
        item_id: String = ""
) {
    // Weight is a String in this variant, and code and item_id are added only when non-empty.
    val sensorsBean =SensorsBean()
    sensorsBean.setValue("module", module)
    sensorsBean.setValue("module_code", moduleCode)
    sensorsBean.setValue("adPosition", adPosition)
    sensorsBean.setValue("adId", adId)
    sensorsBean.setValue("adName", adName)
    sensorsBean.setValue("experiment_id", experiment_id)
    sensorsBean.setValue("weight", weight)
    if (omsId.length > 0) {
        sensorsBean.setValue("code", omsId)
    }
    if (item_id.length > 0) {
        sensorsBean.setValue("item_id", item_id)
    }
    StatisticsUtil.sensorsStatistics("storeapp_ad_clk", sensorsBean)
}

fun statisticModuleClickOrExp(
        module: String = "",
        moduleName: String = "",
        code: String? = "",
        moduleCode: String? = "",
        attach: String? = "",
        deviceSelect: String ="",
        deviceType: String ="",
        moduleSelect: String ="",
        brandSelect: String ="",
        eventId: String = "",
        elementId: String? = "",
        elementName: String? = "",
        list: List<Pair<String, String>>? = null
) {
    // code, moduleCode and attach are nullable and passed to setValue even when null; only
    // element_id and element_name are skipped.
    val sensorsBean = SensorsBean()
    sensorsBean.setValue("module", module)
    sensorsBean.setValue(MODULE_NAME, moduleName)
    sensorsBean.setValue("code", code)
    sensorsBean.setValue("module_code", moduleCode)
    sensorsBean.setValue("attach", attach)
    // TextUtils.isEmpty treats null and "" alike, so either leaves the key out.
    if(!TextUtils.isEmpty(elementId)){
        sensorsBean.setValue("element_id", elementId)
    }
    if(!TextUtils.isEmpty(elementName)){
        sensorsBean.setValue("element_name", elementName)
    }
    sensorsBean.setValue(DEVICE_SELECT, deviceSelect)
    sensorsBean.setValue(DEVICE_TYPE, deviceType)
    sensorsBean.setValue(MODEL_SELECT, moduleSelect)
    sensorsBean.setValue(BRAND_SELECT, brandSelect)
    // Both path levels come from the module value, so an empty module still looks up and sets
    // first_lvl_path and second_lvl_path.
    var pathInfo = PagePathMap.getPathInfo(module)
    sensorsBean.setValue("first_lvl_path", pathInfo.fistPath)
    sensorsBean.setValue("second_lvl_path", pathInfo.secondPath)
    if (!list.isNullOrEmpty()) {
        for (pair in list) {
            sensorsBean.setValue(pair.first, pair.second)
        }
    }
    // The event name is whatever the caller passes; with the default, the event id is an empty
    // string.
    StatisticsUtil.sensorsStatistics(eventId, sensorsBean)
}

fun eventTrackOBus(
    eventGroup: String = "monitor",
    event: String,
    eventJson: JSONObject
) {
    // Any Exception from logging, building or reporting is caught and logged, so callers never see
    // a failure.
    try {
        if (ApmClient.logEnable) {
            LogUtils.i("HomeStatisticUtils", "eventTrackOBus eventJson: $eventJson")
        }
        var eventData = EventData<JSONObject>()
        eventData.data = eventJson
        // Reporting needs reportEnable() to be true and a non-null proxy from getTrackProxy(0);
        // otherwise the event is silently dropped.
        if (ApmClient.reportEnable()) {
            var trackProxy = HTStoreFacade.getInstance().getTrackProxy(0)
            trackProxy?.reportByOBus(eventGroup, event, eventData)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        LogUtils.i("HomeStatisticUtils", "eventTrackOBus error: $e")
    }
}

fun reportHomeScrollStop(tabName: String, omsId: String) {
    try {
        // JSONObject.put can throw JSONException, which the surrounding catch absorbs; the values
        // go out under keys c1 to c3 in the monitor group as custom_monitor.
        val eventJson = JSONObject()
        eventJson.put("c1", "home_performance")
        eventJson.put("c2", tabName)
        eventJson.put("c3", omsId)
        eventTrackOBus(
            "monitor", "custom_monitor", eventJson
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
}


// Positions up to 9 get a leading zero.
fun getStatisticsPosition(position: Int) : String{
    // Works on any Int: 3 gives "03", 10 gives "10", while 0 gives "00" and -1 gives "0-1", since
    // negatives also pass the check.
    return if (position <= 9) {
        "0$position"
    } else {
        "" + position
    }
}

/**
 * File-private keys: the first names the common-properties exposure, the rest are field names used
 * by statisticModuleClickOrExp.
 */
private const val COMMON_PROPERTIES = "common_properties"
private const val MODULE_NAME = "module_name"
private const val DEVICE_SELECT = "device_select"
private const val DEVICE_TYPE = "device_type"
private const val MODEL_SELECT = "model_select"
private const val BRAND_SELECT = "brand_select"
