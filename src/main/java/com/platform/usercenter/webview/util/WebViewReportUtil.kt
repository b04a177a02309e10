/*
 * Reports web page load failures to the store's tracking service. reportWebViewLoadError puts the
 * URL, error type, network type and message into the keys c1 to c5, with c1 always set to the
 * event id. reportWebView then wraps the JSON in EventData and sends it under the monitor group
 * and the custom_monitor event name.
 */
package com.platform.usercenter.webview.util

import com.heytap.store.base.facade.HTStoreFacade
import com.heytap.store.platform.track.EventData
import com.heytap.store.platform.track.IStatistics
import com.platform.usercenter.shop.common.util.UcHttpUtils
import org.json.JSONObject

object WebViewReportUtil {

    private const val EVENT_ID_WEB_LOAD_ERROR = "web_load_error"
    // 接口埋点编码
    private const val WEB_VIEW_EVENT_NAME = "custom_monitor"
    private const val WEB_VIEW_EVENT_GROUP_NAME = "monitor"

    /**
     * 埋点上报-webview
     */
    private fun reportWebView(eventJson: JSONObject) {
        val eventData = EventData<Any>().apply {
            data = eventJson
        }
        // If the facade returns no track proxy, the event is dropped without an error.
        val proxy: IStatistics? = HTStoreFacade.getInstance().getTrackProxy(0)
        proxy?.reportByOBus(UcHttpUtils.APM_OBUS.toLong(), WEB_VIEW_EVENT_GROUP_NAME, WEB_VIEW_EVENT_NAME, eventData)
    }

    /**
     * webview加载错误上报
     */
    fun reportWebViewLoadError(url: String, type: Int, networkType: Int, msg: String) {
        val eventJson = JSONObject()
        eventJson.put("c1", EVENT_ID_WEB_LOAD_ERROR)
        eventJson.put("c2", url)
        eventJson.put("c3", type)
        eventJson.put("c4", networkType)
        eventJson.put("c5", msg)
        reportWebView(eventJson)
    }


}
