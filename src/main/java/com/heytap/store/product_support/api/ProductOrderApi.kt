package com.heytap.store.product_support.api

import com.heytap.network.http.ResponseFormat
import com.heytap.store.product_support.data.protobuf.OrderCartInsertForm
import com.heytap.store.protobuf.Operation
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The shop's order endpoints behind a product card's buttons. */
interface ProductOrderApi {

    /** Adds a product to the cart; with quickbuy=1 it is the cart line of a buy-now order. */
    @FormUrlEncoded
    @POST("/orders/v1/cart/v1/insert")
    @ResponseFormat("pb")
    fun addBuy(@FieldMap map: Map<String, String>): Observable<OrderCartInsertForm>

    /** Pays the deposit of a pre-sell product. */
    @FormUrlEncoded
    @POST("/orders/v1/presell/downPay")
    @ResponseFormat("pb")
    fun downPay(@FieldMap map: Map<String, String>): Observable<Operation>

    /** Subscribes to a product: type "1" pre-ordains it, "2" asks for an arrival notice. */
    @FormUrlEncoded
    @POST("/goods/v1/products/subscribe")
    @ResponseFormat("pb")
    fun subscribe(@FieldMap map: Map<String, String>): Observable<Operation>
}
