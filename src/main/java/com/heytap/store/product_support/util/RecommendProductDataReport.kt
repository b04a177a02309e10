/*
 * Builds analytics events for recommendation cards and sends them through StatisticsUtil, an
 * ExposureConstraintLayout or ExposureUtil; the events cover card clicks, card exposures, banner
 * exposures and like toggles on posts. Each function fills a SensorsBean with item keys chosen by
 * data.recommendType (1 goods, 2 post, 3 live, 4 banner). It then adds recommendation ids and
 * RecommendReportData fields. For clicks on posts and for like toggles, a clone of
 * reportData.clickReportBean is filled and sent instead whenever that template exists, with a new
 * SensorsBean used only as the fallback.
 */
package com.heytap.store.product_support.util

import android.view.View
import com.heytap.store.base.core.http.GlobalParams
import com.heytap.store.base.core.util.exposure.Exposure
import com.heytap.store.base.core.util.exposure.ExposureUtil
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorCommonPropertyJson
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.heytap.store.product_support.data.RecommendProductCardInfoBean
import com.heytap.store.product_support.data.RecommendReportData
import com.heytap.store.product_support.widget.ExposureConstraintLayout

/**
 * Event name under which recommendBannerExposure attaches the common sensor properties to a view.
 */
private const val COMMON_PROPERTIES = "common_properties"
//二级来源
const val SECOND_LVL_PATH = "second_lvl_path"
//一级来源
const val FIRST_LVL_PATH = "first_lvl_path"
//帖子id
const val CONTENT_ID = "content_ID"
/**
 * Filled with the fixed value "点赞" in the like-toggle fallback event.
 */
const val CONTENT_NAME = "content_name"
//	点赞状态
const val CONTENT_STATUS = "content_status"
/**
 * Filled with the fixed value "帖子" in the like-toggle fallback event.
 */
const val CONTENT_CATEGORY = "content_category"
//	帖子类型（图文/视频）
const val CONTENT_TYPE = "content_type"
/**
 * Written only when RecommendReportData.fromStrategy is true, in every event built in this file.
 */
const val EXIT_SOURCE = "exit_source"
/**
 * Carries the post's informationFlowThreadVO uid in the like-toggle fallback event.
 */
const val CONTENT_DETAIL = "content_detail"
/**
 * Carries the card's contentTransparent in the like-toggle fallback event.
 */
const val CONTENT_TRANSPARENT = "content_transparent"

/**
 * The template path is taken only when the card is a post and reportData.clickReportBean is
 * non-null; it reports under the template's own reportEvent. Every other case builds a new bean
 * sent as "storeapp_ad_clk". title is written only when non-empty, and bannerPos is read only for
 * banner cards.
 */
fun recommendAdClick(position: String, data: RecommendProductCardInfoBean, reportData: RecommendReportData, title: String = "", bannerPos: Int? = null) {
    // The clone is taken before the type check, so a null clickReportBean leaves shadowBean null
    // and sends even post clicks down the fallback path.
    val shadowBean = reportData.clickReportBean?.clone()
    if (data.recommendType == 2 && shadowBean != null) {
        shadowBean.setValue("adPosition", position)
        // weight is added only when present, converted with toInt().
        reportData.weight?.let {
            shadowBean.setValue("weight", it.toInt())
        }
        shadowBean.setValue("transparent", data.contentTransparent)
        shadowBean.setValue("content_id", data.informationFlowThreadVO?.tid)
        shadowBean.setValue("content_detail", data.informationFlowThreadVO?.uid)
        shadowBean.setValue("content_title", data.informationFlowThreadVO?.title)
        // "00" marks opening the post; reportContentClick uses "01" and "02" for like and unlike.
        shadowBean.setValue("element_id", "00")
        shadowBean.setValue("element_nm", "帖子详情")
        StatisticsUtil.sensorsStatistics(shadowBean.reportEvent, shadowBean)
    } else {
        val sensorsBean = SensorsBean()
        sensorsBean.setValue("module", reportData.moduleName)
        if (title.isNotEmpty()) {
            sensorsBean.setValue("title", title)
        }
        // Clicks send five zeros as toolid, while both exposure functions send four.
        sensorsBean.setValue("toolid", "00000")
        sensorsBean.setValue("adPosition", position)
        when (data.recommendType) {
            1 -> {
                // skuId is stringified for both item_id and adId, so goods cards report the same
                // value twice.
                sensorsBean.setValue("item_id", data.skuId.toString())
                sensorsBean.setValue("adName", data.title)
                sensorsBean.setValue("adId", data.skuId.toString())
                sensorsBean.setValue("item_type", "goods")
                sensorsBean.setValue("attach", reportData.attach)
                sensorsBean.setValue("transparent", data.transparent)
            }
            2 -> {//帖子
                sensorsBean.setValue("item_id", data.informationFlowThreadVO?.tid ?: "")
                sensorsBean.setValue("adName", data.informationFlowThreadVO?.title ?: "")
                sensorsBean.setValue("adId", data.informationFlowThreadVO?.tid ?: "")
                sensorsBean.setValue("item_type", "content")
                sensorsBean.setValue("transparent", data.contentTransparent)
                // Only type 0 counts as image-text; any other type, or a missing thread, is
                // reported as video.
                if (data.informationFlowThreadVO?.type == 0)
                    sensorsBean.setValue("attach", "图文")
                else
                    sensorsBean.setValue("attach", "视频")
                // adStatus is always written, holding "live图" only for an image-text post with
                // imageType 3, and an empty string otherwise.
                val liveImg = if (data.informationFlowThreadVO?.type == 0 && data.informationFlowThreadVO?.imageType == 3) "live图" else ""
                sensorsBean.setValue("adStatus", liveImg)
            }
            3 -> {//直播
                // Live cards carry no transparent value; streamCode serves as both adId and
                // item_id.
                sensorsBean.setValue("item_type", "ad")
                sensorsBean.setValue("adName", data.liveInfoVO?.title ?: "")
                sensorsBean.setValue("attach", "直播")
                sensorsBean.setValue("adId", data.liveInfoVO?.streamCode ?: "")
                sensorsBean.setValue("item_id", data.liveInfoVO?.streamCode ?: "")
            }
            4 -> {//轮播
                // The defaults "" and "9999" stay unless bannerPos is below the list size and that
                // entry has the field. For example, with 3 banners and bannerPos 3 the check 3 < 3
                // fails, so "9999" is sent; a null list counts as size 0.
                var title = ""
                var adId = "9999"
                if (bannerPos != null && bannerPos < (data.bannerInfoVO?.size ?: 0)) {
                    data.bannerInfoVO?.get(bannerPos)?.let { bannerInfoVOBean->
                        bannerInfoVOBean.title?.let {
                            title = it
                        }
                        bannerInfoVOBean.adId?.let {
                            // adId goes through toInt() before toString(), so the integer form is
                            // what is reported.
                            adId = it.toInt().toString()
                        }
                    }
                }
                sensorsBean.setValue("item_id", adId)
                sensorsBean.setValue("item_type", "ad")
                sensorsBean.setValue("adName", title)
                sensorsBean.setValue("attach", "轮播")
                sensorsBean.setValue("adId", adId)
            }
            else -> {
                // Unknown types get only the placeholder adId, with no item_id or item_type.
                sensorsBean.setValue("adId", "9999")
            }
        }
        sensorsBean.setValue("is_recommendation", data.isRecommendation)
        // On clicks, the recommendation ids go through this static update followed by
        // attachCommonValue, whereas the exposure functions write those keys on the bean directly.
        SensorsBean.updateRecommendCommonValue(reportData.sectionId, data.sceneId, data.expId, data.strategyId, data.retrieveId, data.logId)
        sensorsBean.attachCommonValue()
        // attach2 is always written; adDetail, moduleCode and omsId are added only when non-empty,
        // and omsId goes under the key "code".
        sensorsBean.setValue("attach2", reportData.attach2)
        if (reportData.adDetail.isNotEmpty()) sensorsBean.setValue("addetail", reportData.adDetail)
        if (reportData.moduleCode.isNotEmpty()) sensorsBean.setValue("module_code", reportData.moduleCode)
        if (reportData.omsId.isNotEmpty()) sensorsBean.setValue("code", reportData.omsId)
        reportData.weight?.let { sensorsBean.setValue("weight", it.toInt()) }
        // exit_source appears only for cards reached from a strategy.
        if (reportData.fromStrategy) sensorsBean.setValue(EXIT_SOURCE, reportData.exitSource)
        StatisticsUtil.sensorsStatistics("storeapp_ad_clk", sensorsBean)
    }
}

/**
 * Uses the same per-type mapping as the click fallback, but banner type 4 falls into else and gets
 * only adId "9999". The event is handed to the layout as "storeapp_ad_exp"; with a null layout the
 * bean is built and nothing is sent.
 */
fun recommendExposure(layout: ExposureConstraintLayout?, position: String, data: RecommendProductCardInfoBean, reportData: RecommendReportData, title: String = "") {
    val sensorsBean = SensorsBean()
    sensorsBean.setValue("module", reportData.moduleName)
    if (title.isNotEmpty()) {
        sensorsBean.setValue("title", title)
    }
    sensorsBean.setValue("toolid", "0000")
    sensorsBean.setValue("adPosition", position)
    when (data.recommendType) {
        1 -> {
            sensorsBean.setValue("item_id", data.skuId.toString())
            sensorsBean.setValue("adName", data.title)
            sensorsBean.setValue("adId", data.skuId.toString())
            sensorsBean.setValue("item_type", "goods")
            sensorsBean.setValue("transparent",data.transparent)
            sensorsBean.setValue("attach", reportData.attach)
        }
        2 -> {//帖子
            sensorsBean.setValue("item_id", data.informationFlowThreadVO?.tid ?: "")
            sensorsBean.setValue("adName", data.informationFlowThreadVO?.title ?: "")
            sensorsBean.setValue("adId", data.informationFlowThreadVO?.tid ?: "")
            sensorsBean.setValue("item_type", "content")
            sensorsBean.setValue("transparent", data.contentTransparent)
            if (data.informationFlowThreadVO?.type == 0)
                sensorsBean.setValue("attach", "图文")
            else
                sensorsBean.setValue("attach", "视频")
            val liveImg = if (data.informationFlowThreadVO?.type == 0 && data.informationFlowThreadVO?.imageType == 3) "live图" else ""
            sensorsBean.setValue("adStatus", liveImg)
        }
        3 -> {//直播
            sensorsBean.setValue("item_type", "ad")
            sensorsBean.setValue("adName", data.liveInfoVO?.title ?: "")
            sensorsBean.setValue("attach", "直播")
            sensorsBean.setValue("adId", data.liveInfoVO?.streamCode ?: "")
            sensorsBean.setValue("item_id", data.liveInfoVO?.streamCode ?: "")
        }
        else -> sensorsBean.setValue("adId", "9999")
    }
    sensorsBean.setValue("is_recommendation", data.isRecommendation)
    // Scene, experiment, strategy and retrieve ids are added only when the card has no transparent
    // string.
    if (data.transparent.isNullOrEmpty()){
        sensorsBean.setValue("section_id", reportData.sectionId)
        sensorsBean.setValue("scene_id", data.sceneId)
        sensorsBean.setValue("exp_id", data.expId)
        sensorsBean.setValue("strategy_id", data.strategyId)
        sensorsBean.setValue("retrieve_id", data.retrieveId)
    }
    sensorsBean.attachCommonValue()
    // section_id is written again after the common values, so it is present whether or not the
    // block above ran.
    sensorsBean.setValue("section_id", reportData.sectionId)
    sensorsBean.setValue("log_id", data.logId)
    sensorsBean.setValue("attach2", reportData.attach2)
    if (reportData.adDetail.isNotEmpty()) sensorsBean.setValue("addetail", reportData.adDetail)
    // Unlike the click path, module_code is written even when empty.
    sensorsBean.setValue("module_code", reportData.moduleCode)
    if (reportData.omsId.isNotEmpty()) sensorsBean.setValue("code", reportData.omsId)
    reportData.weight?.let { sensorsBean.setValue("weight", it.toInt()) }
    if (reportData.fromStrategy) sensorsBean.setValue(EXIT_SOURCE, reportData.exitSource)
    layout?.sensorsStatistics("storeapp_ad_exp", sensorsBean)
}

/**
 * Only banner cards (type 4) get item fields; any other type has no when branch and goes out
 * without item_id, adName or adId. With viewExposureType true the event is attached to the view
 * for ExposureUtil to fire later, together with the common properties; otherwise it is sent at
 * once.
 */
fun recommendBannerExposure(view: View, position: String, data: RecommendProductCardInfoBean, reportData: RecommendReportData, title: String = "",viewExposureType:Boolean = false, bannerPos: Int? = null) {
    val sensorsBean = SensorsBean()
    sensorsBean.setValue("module", reportData.moduleName)
    if (title.isNotEmpty()) {
        sensorsBean.setValue("title", title)
    }
    sensorsBean.setValue("toolid", "0000")
    sensorsBean.setValue("adPosition", position)
    when (data.recommendType) {
        4 -> {
            var title = ""
            var adId = "9999"
            // Same bounds rule as in recommendAdClick: the defaults stay unless bannerPos indexes
            // an existing entry.
            if (bannerPos != null && bannerPos < (data.bannerInfoVO?.size ?: 0)) {
                data.bannerInfoVO?.get(bannerPos)?.let { bannerInfoVOBean->
                    bannerInfoVOBean.title?.let {
                        title = it
                    }
                    bannerInfoVOBean.adId?.let {
                        adId = it.toInt().toString()
                    }
                }
            }
            sensorsBean.setValue("item_id", adId)
            sensorsBean.setValue("item_type", "ad")
            sensorsBean.setValue("adName", title)
            sensorsBean.setValue("attach", "轮播")
            sensorsBean.setValue("adId", adId)
        }
    }
    sensorsBean.setValue("is_recommendation", data.isRecommendation)
    if (data.transparent.isNullOrEmpty()){
        sensorsBean.setValue("section_id", reportData.sectionId)
        sensorsBean.setValue("scene_id", data.sceneId)
        sensorsBean.setValue("exp_id", data.expId)
        sensorsBean.setValue("strategy_id", data.strategyId)
        sensorsBean.setValue("retrieve_id", data.retrieveId)
    }
    sensorsBean.attachCommonValue()
    sensorsBean.setValue("section_id", reportData.sectionId)
    sensorsBean.setValue("log_id", data.logId)
    sensorsBean.setValue("attach2", reportData.attach2)
    if (reportData.adDetail.isNotEmpty()) sensorsBean.setValue("addetail", reportData.adDetail)
    sensorsBean.setValue("module_code", reportData.moduleCode)
    if (reportData.omsId.isNotEmpty()) sensorsBean.setValue("code", reportData.omsId)
    reportData.weight?.let { sensorsBean.setValue("weight", it.toInt()) }
    if (reportData.fromStrategy) sensorsBean.setValue(EXIT_SOURCE, reportData.exitSource)
    // The deferred path stores the bean's jsonObject, so the whole bean must be built before this
    // point.
    if(viewExposureType){
        ExposureUtil.attachExposure(view,Exposure("storeapp_ad_exp", sensorsBean.jsonObject))
        ExposureUtil.attachCommonProperties(view,Exposure(COMMON_PROPERTIES,
            SensorCommonPropertyJson().sensorCommonProperty))
    }else{
        StatisticsUtil.sensorsStatistics("storeapp_ad_exp", sensorsBean)
    }
}

/**
 * Reports a like or unlike on a post; both bean and data may be null. With a click template it
 * sends element ids "01" or "02" under the template's event, otherwise a "community_content_clk"
 * event.
 */
fun reportContentClick(
    isLike: Boolean,
    bean: RecommendProductCardInfoBean?,
    data: RecommendReportData?,
    position: Int
) {
    // A null data or a null template leaves shadowBean null and selects the fallback event.
    val shadowBean = data?.clickReportBean?.clone()
    if (shadowBean != null) {
        shadowBean.setValue("adPosition", position)
        // The safe call here is needed because Kotlin cannot carry data's non-nullness over from
        // the clone expression.
        data?.weight?.let {
            shadowBean.setValue("weight", it.toInt())
        }
        shadowBean.setValue("transparent", bean?.contentTransparent)
        shadowBean.setValue("content_id", bean?.informationFlowThreadVO?.tid)
        shadowBean.setValue("content_detail", bean?.informationFlowThreadVO?.uid)
        shadowBean.setValue("content_title", bean?.informationFlowThreadVO?.title)
        if (isLike) {
            shadowBean.setValue("element_id", "01")
            shadowBean.setValue("element_nm", "帖子点赞")
        } else {
            shadowBean.setValue("element_id", "02")
            shadowBean.setValue("element_nm", "帖子取消赞")
        }
        StatisticsUtil.sensorsStatistics(shadowBean.reportEvent, shadowBean)
    } else {
        // The fallback is sent even when bean is null; then its id, uid and transparent values are
        // null and the type falls to video.
        val reportBean = SensorsBean()
        reportBean.setValue("module", data?.moduleName)
        reportBean.setValue(
            CONTENT_CATEGORY,
            "帖子"
        )
        // Only a true isFromHomePage counts as home: it reports "商城推荐" in the community app and
        // "首页推荐" otherwise; false or null data reports "个人中心页".
        reportBean.setValue(
            FIRST_LVL_PATH,
            if (data?.isFromHomePage == true) (if (GlobalParams.isCommunityAPP()) "商城推荐" else "首页推荐") else "个人中心页"
        )
        reportBean.setValue(
            SECOND_LVL_PATH,
            data?.moduleCode
        )
        reportBean.setValue(
            CONTENT_ID,
            bean?.informationFlowThreadVO?.tid
        )
        reportBean.setValue(
            CONTENT_NAME,
            "点赞"
        )
        reportBean.setValue(
            CONTENT_DETAIL,
            bean?.informationFlowThreadVO?.uid
        )
        if (bean?.informationFlowThreadVO?.type == 0)
            reportBean.setValue(
                CONTENT_TYPE,
                "图文"
            )
        else
            reportBean.setValue(
                CONTENT_TYPE,
                "视频"
            )
        // A like is sent as status "0" and an unlike as "1".
        reportBean.setValue(
            CONTENT_STATUS,
            if (isLike) "0" else "1"
        )
        reportBean.setValue(CONTENT_TRANSPARENT,bean?.contentTransparent)
        StatisticsUtil.sensorsStatistics("community_content_clk", reportBean)
    }
}
