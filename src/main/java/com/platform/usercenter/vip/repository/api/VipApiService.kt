package com.platform.usercenter.vip.repository.api

import com.platform.usercenter.mcbasic.mvvm.CoreResponse
import com.platform.usercenter.vip.net.entity.mine.MineNotificationEntity
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The member centre's VIP endpoints. */
interface VipApiService {
    @GET("api/vip/v1/push/category/list")
    fun pushCategoryList(): Call<CoreResponse<List<MineNotificationEntity>>>

    /** Sets the push categories' switches: a JSON array of {category, switchStatus}. */
    @POST("api/vip/v1/push/category/update")
    fun updatePushCategory(@Body body: RequestBody): Call<CoreResponse<Boolean>>
}
