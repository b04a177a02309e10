package com.heytap.store.homemodule.api

import cd.Field
import cd.FormUrlEncoded
import cd.POST

import com.heytap.network.http.ResponseFormat
import com.heytap.store.homemodule.data.protobuf.Operation

import ta.Call

/**
 * 直播预约api
 */
interface HomeLiveBroadcastService {
    /**
     * The stream id is sent under the form key "steamId", not the Kotlin parameter name.
     */
    @FormUrlEncoded
    @POST("/live/app/lives/subscribe")
    @ResponseFormat("pb")
    fun subscribeBroadcastList(@Field("steamId") streamId: String): Call<Operation>
}
