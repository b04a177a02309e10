@file:JvmName("DataReportUtilKt")
package com.heytap.store.apm.util

import com.heytap.store.apm.ApmClient
import com.heytap.store.apm.Net.data.NetworkTraceBean
import com.heytap.store.base.facade.HTStoreFacade
import com.heytap.store.platform.tools.GsonUtils
import com.heytap.store.platform.track.EventData
import org.json.JSONObject

/** Reports a request's trace through the app's statistics channel. */
fun reportApi(bean: NetworkTraceBean) {
    report(ApmClient.API_EVENT, JSONObject(GsonUtils.toJson(bean)))
}

/** As [reportApi], for the app [appId]. */
fun reportApi(appId: Long, bean: NetworkTraceBean) {
    report(ApmClient.API_EVENT, JSONObject(GsonUtils.toJson(bean)).put("appId", appId))
}

/** Reports an exception the app caught. */
fun Throwable.reportExceptionEvent() {
    report(ApmClient.EXCEPTION_EVENT, JSONObject().put("exception", javaClass.name).put("message", message ?: ""))
}

/** As [Throwable.reportExceptionEvent], for callers that hand the exception in. */
@JvmName("reportException")
fun reportExceptionEvent(e: Throwable) = e.reportExceptionEvent()

private fun report(event: String, json: JSONObject) {
    HTStoreFacade.getInstance().getTrackProxy(0)?.report(event, EventData<JSONObject>().apply { data = json })
}
