/*
 * Declares Retrofit endpoints for store components: live-stream subscription, credit-expansion
 * activities and draws, goods subscriptions and their counts, advert details and nearby shops.
 * Each method returns an RxJava Observable and carries a ResponseFormat value, "pb" for the one
 * returning the protobuf Operation and "json" for the rest.
 */
package com.heytap.store.business.component.api

import com.heytap.network.http.ResponseFormat
import com.heytap.store.business.component.data.BaseResponseData
import com.heytap.store.business.component.data.protobuf.Operation
import com.heytap.store.business.component.entity.IntegralExpInfoEntity
import com.heytap.store.business.component.entity.LiveSubscribeResponse
import com.heytap.store.business.component.entity.OStoreAssistCardEntity
import com.heytap.store.business.component.entity.OStoreNearStoreNetInfo
import com.heytap.store.business.component.entity.ReserveCountEntity
import com.heytap.store.business.component.entity.ReserveSubscribesEntity
import io.reactivex.Observable
import java.util.ArrayList
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface OStoreComponentApi {

    /**
     * Form-encoded POST; Retrofit leaves a null steamId out of the form body.
     */
    @FormUrlEncoded
    @POST("/live/app/lives/subscribeV1")
    @ResponseFormat("json")
    fun liveSubscribe(@Field("steamId") steamId: String?): Observable<LiveSubscribeResponse>

    /**
     * All activity ids go in one activityIds query string, so callers must join them first.
     */
    @GET("/marketing/creditsExpand/getActivityList")
    @Headers("Accept: application/json, text/plain, */*")
    @ResponseFormat("json")
    fun getIntegralExpLists(@Query("activityIds") activityIds: String): Observable<BaseResponseData<ArrayList<IntegralExpInfoEntity>>>

    /**
     * The caller builds the RequestBody and so chooses its content type; the Int result arrives
     * inside BaseResponseData.
     */
    @POST("/marketing/creditsExpand/draw")
    @Headers("Accept: application/json, text/plain, */*")
    @ResponseFormat("json")
    fun drawIntegralExp(@Body body: RequestBody): Observable<BaseResponseData<Int>>

    /**
     * Only this endpoint returns the protobuf Operation type rather than a JSON entity.
     */
    @FormUrlEncoded
    @POST("/goods/v1/subscribes/goodsSubscribe")
    @ResponseFormat("pb")
    fun getGoodsSubscribe(
        @Field("skuId") skuId: String,
        @Field("type") type: String
    ): Observable<Operation>

    /**
     * The skuId parameter is sent under the field name "skuIds", so it must already hold every id
     * in one string.
     */
    @FormUrlEncoded
    @POST("/goods/web/subscribes/goodsBatchSubscribe")
    @ResponseFormat("json")
    fun getGoodsBatchSubscribe(
        @Field("skuIds") skuId: String,
        @Field("type") type: String,
        @Field("reserveChannel") reserveChannel: String,
        @Field("reserveType") reserveType: String
    ): Observable<ReserveSubscribesEntity>

    /**
     * advertId is substituted into the URL path, which Retrofit URL-encodes by default.
     */
    @GET("/configs/web/advert/details/{advertId}")
    @ResponseFormat("json")
    fun getAdvertDetail(@Path("advertId") advertId: String): Observable<BaseResponseData<List<OStoreAssistCardEntity>>>

    @GET("/goods/web/subscribes/batchGetSubscribesProductPeople")
    @ResponseFormat("json")
    fun getGoodsBatchSubscribeCount(@Query("spuIds") spuIds: String): Observable<ReserveCountEntity>

    /**
     * Coordinates and region names are all sent as strings, so callers decide their formatting.
     */
    @GET("/shop-business/shop/components/nearbyShopDetail")
    @ResponseFormat("json")
    fun getNearShopDetailList(
        @Query("lng") lng: String,
        @Query("lat") lat: String,
        @Query("province") province: String,
        @Query("city") city: String
    ): Observable<BaseResponseData<OStoreNearStoreNetInfo>>
}
