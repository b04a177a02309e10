@file:JvmName("LiveReserveReportKt")

package com.heytap.store.business.component.utils

import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean

/** A tap on a live card's reserve button. */
fun liveReserveClickReport(liveTitle: String?, roomId: String, streamCode: String, reservePlace: String) =
    liveReserveReport("ReserveClick", liveTitle, roomId, streamCode, reservePlace)

/** A live stream reserved. */
fun liveReserveSuccessReport(liveTitle: String?, roomId: String, streamCode: String, reservePlace: String) =
    liveReserveReport("ReserveSuccess", liveTitle, roomId, streamCode, reservePlace)

private fun liveReserveReport(event: String, liveTitle: String?, roomId: String, streamCode: String, reservePlace: String) {
    val bean = SensorsBean()
    bean.setValue("reserve_type", "live")
    bean.setValue("live_title", liveTitle ?: "")
    bean.setValue("room_ID", roomId)
    bean.setValue("stream_code", streamCode)
    bean.setValue("reserve_place", reservePlace)
    StatisticsUtil.sensorsStatistics(event, bean)
}
