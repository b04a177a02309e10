package com.platform.usercenter.vip.repository.api

import com.platform.usercenter.mcbasic.mvvm.CoreResponse
import com.platform.usercenter.vip.data.vo.FeatureTaskReportResult
import com.platform.usercenter.vip.data.vo.FeatureTaskRewardResult
import com.platform.usercenter.vip.data.vo.TabVo
import com.platform.usercenter.vip.data.vo.VipHomeDto
import com.platform.usercenter.vip.data.vo.VipHomeOfflineStoreDto
import com.platform.usercenter.vip.net.entity.device.DeviceCommonItemVo
import com.platform.usercenter.vip.net.entity.home.HomeDataResult
import com.platform.usercenter.vip.net.params.FeatureTaskReportParam
import com.platform.usercenter.vip.net.params.FeatureTaskRewardParam
import com.platform.usercenter.vip.net.entity.mine.MineNotificationEntity
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The member centre's VIP endpoints. */
interface VipApiService {
    @GET("api/vip/v1/push/category/list")
    fun pushCategoryList(): Call<CoreResponse<List<MineNotificationEntity>>>

    /** Sets the push categories' switches: a JSON array of {category, switchStatus}. */
    @POST("api/vip/v1/push/category/update")
    fun updatePushCategory(@Body body: RequestBody): Call<CoreResponse<Boolean>>

    /** The main page's tabs, in order. */
    @GET("api/vip/v1/tab/list")
    fun tabList(): Call<CoreResponse<List<TabVo>>>

    /** True when the token has expired and the user must sign in again. */
    @GET("api/vip/v1/token/check")
    fun checkToken(@Query("token") token: String): Call<CoreResponse<Boolean>>

    /** The member home page's cards. */
    @GET("api/vip/v1/home/data")
    fun homeData(): Call<CoreResponse<HomeDataResult>>

    /** The home page's cards of one code, read again (the member card brings its MEMBER_CARD_INFO too). */
    @GET("api/vip/v1/home/card")
    fun homeCard(@Query("cardCode") cardCode: String): Call<CoreResponse<List<VipHomeDto.HomeDto>>>

    /** Claims a done task's reward. */
    @POST("api/vip/v1/task/reward")
    fun taskReward(@Body param: FeatureTaskRewardParam): Call<CoreResponse<FeatureTaskRewardResult>>

    /** Reports a task as done. */
    @POST("api/vip/v1/task/report")
    fun taskReport(@Body param: FeatureTaskReportParam): Call<CoreResponse<FeatureTaskReportResult>>

    /** The offline stores card for a place. */
    @GET("api/vip/v1/store/offline")
    fun offlineStores(
        @Query("cardCode") cardCode: String, @Query("longitude") longitude: String, @Query("latitude") latitude: String,
        @Query("cityCode") cityCode: String, @Query("adCode") adCode: String,
    ): Call<CoreResponse<List<VipHomeOfflineStoreDto>>>

    /** The device home's service entries. */
    @GET("api/vip/v1/device/services")
    fun deviceServices(): Call<CoreResponse<List<DeviceCommonItemVo>>>
}
