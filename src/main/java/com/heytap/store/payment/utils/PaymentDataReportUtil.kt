/*
 * Builds analytics payloads for the payment flow and sends them as tracking events. Each reporting
 * function fills a fresh JSONObject, wraps it in EventData and reports it under a fixed event name
 * through track proxy 0 of HTStoreFacade. When that proxy is null, the safe call skips the report
 * silently. When UrlConfig.DEBUG is set, most payloads are also logged under the "payTest" tag.
 * setLatestPayOrderTime is the exception: it writes a user profile property through StatisticsUtil
 * instead of sending an event. The functions keep no state of their own; reportPayResult only
 * reads shared values from SensorsBean, StatisticsUtil and the routed product service.
 */
package com.heytap.store.payment.utils

import android.text.TextUtils
import android.util.Log

import com.heytap.store.base.core.state.UrlConfig
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.heytap.store.base.facade.HTStoreFacade
import com.heytap.store.payment.api.PayParams
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.platform.tools.GsonUtils
import com.heytap.store.platform.track.EventData
import com.heytap.store.product.service.IProductService

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONObject

/**
 * Sends a "leave" page-view event. payTime is passed through unconverted as the stay time, so its
 * unit is whatever the caller supplies.
 */
fun reportPageView(payTime: Long) {
    val extraObj = JSONObject()
    extraObj.put("page_view_type", "leave")
    extraObj.put("page_stay_time", payTime)
    val eventData = EventData<JSONObject>()
    eventData.data = extraObj
    HTStoreFacade.getInstance().getTrackProxy(0)?.report("PageViewScreen", eventData)
}

/**
 * 收银台上报
 */
fun reportDefaultPay(payParams: PayParams, startPayTime: Long, payNames: String) {
    val extraObj = JSONObject()
    extraObj.put("order_ID", payParams.serial)
    // The amount is sent as a string here, whereas payresult and cashregisterclick put the raw
    // amount value.
    extraObj.put("pay_amount", payParams.amount.toString())
    extraObj.put("pay_tool", payNames)
    extraObj.put("page_load_time", startPayTime)
    if (UrlConfig.DEBUG) Log.d("payTest", "cashregister:${GsonUtils.toJson(extraObj)}")
    val eventData = EventData<JSONObject>()
    eventData.data = extraObj
    HTStoreFacade.getInstance().getTrackProxy(0)?.report("cashregister", eventData)
}

/**
 *  上报开始支付时间
 */
fun setLatestPayOrderTime() {
    // Formats the current moment in the device's default time zone to second precision, using a
    // fresh formatter on each call.
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    val curTime = simpleDateFormat.format(Date())
    val profile = JSONObject()
    profile.put("lastestPayOrderTime", curTime)
    // Stored as a profile property, so each call overwrites the previous value instead of adding
    // an event.
    StatisticsUtil.profileSet(profile)
}

fun reportPayResult(payParams: PayParams, isPaySuccess: Boolean, result: String) {
    val extraObj = JSONObject()
    extraObj.put("order_ID", payParams.serial)
    extraObj.put("order_ID", payParams.serial)
    extraObj.put("pay_amount", payParams.amount)
    // Util.getPayAliasName maps the raw payment code to its alias, and any unlisted code is
    // reported as "支付".
    extraObj.put("pay_method", Util.getPayAliasName(payParams.payMethod))
    extraObj.put("result_detail", result)
    extraObj.put("is_success", isPaySuccess.toString())
    // pay_detail is added only when installment text exists, as packPayParams builds it for
    // installment forms.
    if (!TextUtils.isEmpty(payParams.installment)) extraObj.put("pay_detail", payParams.installment)
    // Product context is attached only when the router resolves IProductService; otherwise those
    // five keys are absent from the payload.
    val productService = HTAliasRouter.getInstance().getService(IProductService::class.java)
    if (productService != null) {
        extraObj.put("search_id", productService.searchId)
        extraObj.put("first_category", productService.firstCategory)
        extraObj.put("second_category", productService.secondCategory)
        extraObj.put("product_ID_SPU", productService.productIdSpu)
        extraObj.put("product_ID", productService.productId)
    }
    /**
     * transparent 透传参数
     */
    val transparent = SensorsBean.transparent
    // Optional pass-through value; an empty or null value leaves the key out.
    if (!TextUtils.isEmpty(transparent)) extraObj.put("transparent", transparent)
    /**
     * 试验id
     */
    if (!TextUtils.isEmpty(StatisticsUtil.experimentId)) extraObj.put(
        "experiment_id",
        StatisticsUtil.experimentId
    )
    if (UrlConfig.DEBUG) Log.d("payTest", "payresult:${GsonUtils.toJson(extraObj)}")
    val eventData = EventData<JSONObject>()
    eventData.data = extraObj
    HTStoreFacade.getInstance().getTrackProxy(0)?.report("payresult", eventData)
}

fun reportPaySuccess( order: String, realPrice: Double) {
    val extraObj = JSONObject()
    extraObj.put("order_ID", order)
    // is_success is a string here, matching the "true"/"false" strings that reportPayResult sends.
    extraObj.put("is_success", true.toString())
    extraObj.put("pay_amount", realPrice)
    extraObj.put("result_detail", "支付成功")
    val eventData = EventData<JSONObject>()
    eventData.data = extraObj
    HTStoreFacade.getInstance().getTrackProxy(0)?.report("paysuccesspage", eventData)
}

fun reportpayButtonClick(payParams: PayParams) {
    val extraObj = JSONObject()
    extraObj.put("order_ID", payParams.serial)
    extraObj.put("pay_amount", payParams.amount)
    extraObj.put("pay_method", Util.getPayAliasName(payParams.payMethod))
    // Unlike reportPayResult, installment is put unconditionally here.
    extraObj.put("pay_detail", payParams.installment)
    if (UrlConfig.DEBUG) Log.d("payTest", "cashregisterclick:${GsonUtils.toJson(extraObj)}")
    val eventData = EventData<JSONObject>()
    eventData.data = extraObj
    HTStoreFacade.getInstance().getTrackProxy(0)?.report("cashregisterclick", eventData)
}

fun reportElementClick(elementName: String) {
    val extraObj = JSONObject()
    extraObj.put("module", elementName)
    val eventData = EventData<JSONObject>()
    eventData.data = extraObj
    // The debug log runs after EventData is built and before the report is sent.
    if (UrlConfig.DEBUG) Log.d("payTest", "storeapp_module_clk:${GsonUtils.toJson(extraObj)}")
    HTStoreFacade.getInstance().getTrackProxy(0)?.report("storeapp_module_clk", eventData)
}

/**
 * Reports an ad click with the module, ad id and ad name exactly as the caller passes them.
 */
fun reportAdClick(module: String, adId: String, adName: String) {
    val extraObj = JSONObject()
    extraObj.put("module", module)
    extraObj.put("adId", adId)
    extraObj.put("adName", adName)
    if (UrlConfig.DEBUG) Log.d("payTest", "AD_CLK:${GsonUtils.toJson(extraObj)}")
    val eventData = EventData<JSONObject>()
    eventData.data = extraObj
    HTStoreFacade.getInstance().getTrackProxy(0)?.report("storeapp_ad_clk", eventData)
}
