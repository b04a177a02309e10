/*
 * Declares the home screen's Retrofit endpoints: advert configs chosen by a fixed or
 * caller-supplied code, bubble ads, icons, a cart insert and member details. Each call returns an
 * RxJava Observable. Most calls are tagged with a "json" or "pb" ResponseFormat, which pairs with
 * the parsed type each method declares.
 */
package com.heytap.store.homemodule.api

import retrofit2.http.Body
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import com.heytap.network.http.ResponseFormat
import com.heytap.store.homemodule.data.HomeResponseData
import com.heytap.store.homemodule.data.HomeTabResponseData
import com.heytap.store.homemodule.data.Icons
import com.heytap.store.homemodule.data.blackcard.BlackMemberDetailResponse
import com.heytap.store.product_support.data.protobuf.OrderCartInsertForm

import okhttp3.RequestBody

import io.reactivex.Observable

interface HomeApiService {
    @ResponseFormat("json")
    @GET("/configs/web/advert/210010")
    fun getHomeTabs(): Observable<HomeTabResponseData>

    @ResponseFormat("json")
    @GET("/configs/web/advert/210002")
    fun getHomeRecommendTheme(): Observable<HomeResponseData>

    @ResponseFormat("json")
    @GET("/configs/web/advert/240017")
    fun getGrayConfig(): Observable<HomeResponseData>

    /**
     * The code argument fills the path segment, so this one method covers any advert code; for
     * example, "210002" builds the same URL as getHomeRecommendTheme.
     */
    @ResponseFormat("json")
    @GET("/configs/web/advert/{code}")
    fun getHomeRecommend(@Path("code") code: String): Observable<HomeResponseData>

    /**
     * The screen size goes out as a "screen_size" header, and the reply is kept as a raw String
     * rather than a parsed type.
     */
    @ResponseFormat("json")
    @GET("/configs/web/advert/{omsId}")
    fun getSubItemData(@Header("screen_size") screenSize: String, @Path("omsId") omsId: String): Observable<String?>


    /**
     * The Boolean becomes a query such as isOpenSubscribeNotice=true.
     */
    @GET("/configs/web/bubble")
    @ResponseFormat("json")
    fun getAdBottomData(@Query("isOpenSubscribeNotice") isOpenSubscribeNotice: Boolean): Observable<String?>

    /**
     * The request body is sent as given, and no ResponseFormat tag is set.
     */
    @POST("/configs/web/closeBubble")
    fun closeBubble(@Body body: RequestBody): Observable<String?>

    @GET("/configs/v1/icons/{code}")
    fun getLoginText(@Path("code") code: String): Observable<Icons?>

    @GET("/configs/v1/new-user/010106")
    @ResponseFormat("pb")
    fun getFloatingAdData(): Observable<Icons>

    @GET("/configs/web/advert/210011")
    @ResponseFormat("json")
    fun getToolBarAdIcon(): Observable<HomeResponseData>

    /**
     * Has no field parameters, so the request data travels only in the header map entries.
     */
    @FormUrlEncoded
    @POST("/orders/v1/cart/v1/insert")
    @ResponseFormat("pb")
    fun addBuy(@HeaderMap map: Map<String, String>): Observable<OrderCartInsertForm>

    /**
     * 查询黑卡用户详情
     */
    @GET("/users/web/member/blackInfoDetail")
    @ResponseFormat("json")
    fun getBlackCardMemberInfo(): Observable<BlackMemberDetailResponse>

}
