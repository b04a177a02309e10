/*
 * Declares the base Retrofit endpoints for customer service, splash ads, config switches, event
 * reporting, the cart icon, the retention popup and app switches. Each method returns an RxJava
 * Observable, so a request is sent only when something subscribes to it. ResponseFormat picks the
 * parser per endpoint: "pb" endpoints return types from the protobuf package, and "json" endpoints
 * return plain data classes. Methods without the annotation wrap their result in HttpResult or
 * take a raw RequestBody built by the caller.
 */
package com.heytap.store.base.core.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

import com.heytap.network.http.ResponseFormat
import com.heytap.store.base.core.data.OnLineServiceResp
import com.heytap.store.base.core.data.PleaseStayInfo
import com.heytap.store.base.core.data.SplashAdData
import com.heytap.store.base.core.http.HttpResult
import com.heytap.store.base.core.protobuf.AppSwitchForm
import com.heytap.store.base.core.protobuf.Icons
import com.heytap.store.base.core.protobuf.Switches
import com.heytap.store.base.core.state.UrlConfig

import java.util.HashMap
import java.util.Objects

import okhttp3.RequestBody

import io.reactivex.Observable

interface BaseApiService {
    companion object {
        /**
         * This is read from UrlConfig.ENV once, when the companion is first initialized, so a
         * later environment switch does not change it.
         */
        val HOST_URL: String = UrlConfig.ENV.serverApiHost
    }

    /**
     * 获取客服url
     */
    @POST("/cs/api/web/chat/getOnlineCustomer")
    fun getOnlineCustomer(@Body body: RequestBody): Observable<HttpResult<OnLineServiceResp>>

    /**
     * 获取闪屏/开屏广告图
     */
    @GET("/configs/web/advert/{code}")
    @ResponseFormat("json")
    fun getSplashAd(@Path("code") code: String): Observable<SplashAdData>

    //获取配置开关列表
    @GET("/configs/v1/switches/list?codes=oppostore_host,oppostore_api_host,oppo_package_sign,oppostore_api_sign_h,Product_Comment,Publish_Comment,community_detail_new,article_preview,live_more_live_list,recommend_rebate_sha")
    @ResponseFormat("pb")
    fun getAppConfig(): Observable<Switches>

    /**
     * 上报商城埋点
     */
    @POST("/security/sensors/buried/push")
    fun reportOppoStoreBuried(@Body body: RequestBody): Observable<Objects>

    /**
     * 获取购物车入口icon
     */
    @GET("/configs/v1/icons/010010")
    @ResponseFormat("pb")
    fun getCartPageLink(): Observable<Icons>


    /**
     * 获取挽留弹框进行展示
     */
    @GET("/marketing/web/pleaseStayPopUps")
    @ResponseFormat("json")
    fun getPleaseStayInfo(@QueryMap map: HashMap<String, String>): Observable<PleaseStayInfo>

    /**
     * 标记挽留弹框
     */
    @POST("/marketing/web/pleaseStayPopUps")
    @ResponseFormat("json")
    fun addPleaseStay(@Query("pleaseStay") pleaseStay:String): Observable<Any>

    /**
     * Has no parameters and is parsed as protobuf into AppSwitchForm, like the other "pb"
     * endpoints.
     */
    @GET("/configs/v1/appSwitch")
    @ResponseFormat("pb")
    fun getAppSwitch(): Observable<AppSwitchForm>

}
