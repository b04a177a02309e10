/*
 * Declares the live-broadcast subscribe call, which posts a stream id as a form field and returns
 * a "pb" Operation.
 */
package com.heytap.store.homemodule.api

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import com.heytap.network.http.ResponseFormat
import com.heytap.store.homemodule.data.protobuf.Operation

import io.reactivex.Observable

/**
 * 直播预约api
 */
interface HomeLiveBroadcastService {
    /**
     * The streamId argument is sent under the form field name "steamId".
     */
    @FormUrlEncoded
    @POST("/live/app/lives/subscribe")
    @ResponseFormat("pb")
    fun subscribeBroadcastList(@Field("steamId") streamId: String): Observable<Operation>
}
