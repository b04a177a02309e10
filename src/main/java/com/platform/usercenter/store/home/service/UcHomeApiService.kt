/*
 * Retrofit API declarations for the store home page. Each one returns an RxJava Observable and is
 * marked for JSON responses by ResponseFormat.
 */
package com.platform.usercenter.store.home.service

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

import com.heytap.network.http.ResponseFormat
import com.platform.usercenter.store.home.data.shop.ResponseShop
import com.platform.usercenter.store.home.data.shop.ToolBarInfoVo

import io.reactivex.Observable

interface UcHomeApiService {
    /**
     * The code path segment and type have defaults, so Kotlin callers usually pass only longitude
     * and latitude, both as strings.
     */
    @ResponseFormat("json")
    @GET("/configs/web/advert/{code}")
    fun getShopInfo(
        @Path("code") code: String = "027101",
        @Query("lng") lng: String,
        @Query("lat") lat: String,
        @Query("type") type: String = "bd09ll",
        @Query("isIosApp") isIosApp: Boolean = false
    ): Observable<ResponseShop>

    /**
     * This uses the same advert path, keyed by omsId. It sends the screen size as a header and
     * returns the raw body as a String.
     */
    @ResponseFormat("json")
    @GET("/configs/web/advert/{omsId}")
    fun getSubItemData(
        @Header("screen_size") screenSize: String,
        @Path("omsId") omsId: String
    ): Observable<String>

    /**
     * Takes no parameters and maps the response to ToolBarInfoVo.
     */
    @ResponseFormat("json")
    @GET("/cn/oapi/adapter/v1/member/info")
    fun getTopBarInfo(): Observable<ToolBarInfoVo>

}
