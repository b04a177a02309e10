/*
 * Sends the home live card's events through StatisticsUtil.sensorsStatistics, each as a
 * SensorsBean built by chained setValue calls. The jump into a room goes out as storeapp_ad_clk
 * with module code, room, stream, status, oms code and weight. The two booking events share
 * reserveEvent and differ only in event name. Null room names, ids, links and details are sent as
 * empty strings, so every key is always present.
 */
package com.heytap.store.homemodule.statistics

import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean

/** The home's live card events: a click into a live room, a tap on "book" and a booking that went through. */
object HomeLiveRepoMgrCommon {

    /**
     * The link is sent under "addetail" and omsId under "code", while roomName doubles as adName.
     */
    fun liveJumpClick(
        module: String, adPosition: String, roomId: String, roomName: String?, streamId: String, roomStatus: String,
        adId: String, attach: String, link: String?, moduleCode: String, omsId: String, weight: Int
    ) {
        StatisticsUtil.sensorsStatistics("storeapp_ad_clk", SensorsBean()
            .setValue("module", module).setValue("module_code", moduleCode).setValue("adPosition", adPosition)
            .setValue("adId", adId).setValue("adName", roomName ?: "").setValue("room_id", roomId)
            .setValue("stream_ID", streamId).setValue("live_status", roomStatus).setValue("attach", attach)
            .setValue("addetail", link ?: "").setValue("code", omsId).setValue("weight", weight))
    }

    fun LiveReserveClick(
        link: String?, roomName: String?, roomId: String?, liveId: String?, module: String, adPosition: String, attach: String, addetail: String?
    ) = reserveEvent("storeapp_live_reserve_clk", link, roomName, roomId, liveId, module, adPosition, attach, addetail)

    fun LiveReserveSuccess(
        link: String?, roomName: String?, roomId: String?, liveId: String?, module: String, adPosition: String, attach: String, addetail: String?
    ) = reserveEvent("storeapp_live_reserve_success", link, roomName, roomId, liveId, module, adPosition, attach, addetail)

    /**
     * Unlike liveJumpClick this bean has no module_code, code or weight, and the link goes under
     * page_url while addetail keeps its own value.
     */
    private fun reserveEvent(
        event: String, link: String?, roomName: String?, roomId: String?, liveId: String?, module: String, adPosition: String, attach: String, addetail: String?
    ) {
        StatisticsUtil.sensorsStatistics(event, SensorsBean()
            .setValue("module", module).setValue("adPosition", adPosition).setValue("adName", roomName ?: "")
            .setValue("room_id", roomId ?: "").setValue("stream_ID", liveId ?: "").setValue("attach", attach)
            .setValue("page_url", link ?: "").setValue("addetail", addetail ?: ""))
    }
}
