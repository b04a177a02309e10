package com.platform.usercenter.vip.repository.api

import com.platform.usercenter.mcbasic.mvvm.CoreResponse
import com.platform.usercenter.vip.data.vo.TabVo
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
}
