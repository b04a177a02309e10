package com.heytap.store.product_support.api

import com.heytap.network.http.ResponseFormat
import com.heytap.store.product_support.data.LikePriseDataBean
import com.heytap.store.product_support.data.RecommendVoBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/** The recommendation feed's endpoints. */
interface ProductRecommendApi {

    /** One page of the feed; the parameters are those of getRecommendData. */
    @GET("/goods/v1/recommend/list")
    @ResponseFormat("json")
    fun getRecommendList(@QueryMap params: Map<String, String>): Observable<RecommendVoBean>

    /** "Not interested" in a product (by skuId) or a post (by tId), with the reason chosen. */
    @FormUrlEncoded
    @POST("/goods/v1/recommend/feedback")
    @ResponseFormat("json")
    fun feedBackRecommendLists(
        @Field("reason") reason: String,
        @Field("skuId") skuId: String?,
        @Field("tid") tId: String?
    ): Observable<Any>

    /** Likes a post, or takes the like back when it was liked. */
    @FormUrlEncoded
    @POST("/community/v1/thread/praise")
    @ResponseFormat("json")
    fun praiseProduceContent(@FieldMap map: Map<String, String>): Observable<LikePriseDataBean>
}
