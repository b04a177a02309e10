/*
 * Declares one product subscribe call, which posts skuId and type as form fields and returns a
 * "pb" Operation.
 */
package com.heytap.store.homemodule.api

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import com.heytap.network.http.ResponseFormat
import com.heytap.store.homemodule.data.protobuf.Operation

import io.reactivex.Observable

interface HomeTempProductDetailApi {
    @FormUrlEncoded
    @POST("/goods/v1/subscribes/goodsSubscribe")
    @ResponseFormat("pb")
    fun getGoodsSubscribe(@Field("skuId") skuId: String, @Field("type") type: String): Observable<Operation>
}
