package com.platform.usercenter.mvvm.api

import com.platform.usercenter.mcbasic.mvvm.CoreResponse
import com.platform.usercenter.mvvm.dto.UserMessageListBean
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** The member centre's message endpoints; the user is named by the account token. */
interface MsgCenterApi {
    /** One page of the user's messages, or of one service account's when serviceCode is given. */
    @GET("api/msgcenter/v1/list")
    fun messageList(
        @Header("token") token: String, @Query("pageSize") pageSize: Int, @Query("pageNo") pageNo: Int,
        @Query("serviceCode") serviceCode: String?,
    ): Call<CoreResponse<UserMessageListBean.MessageListResult>>

    @POST("api/msgcenter/v1/readAll")
    fun readAll(@Header("token") token: String): Call<CoreResponse<Boolean>>

    @POST("api/msgcenter/v1/read")
    fun read(@Header("token") token: String, @Query("messageId") messageId: String): Call<CoreResponse<Boolean>>

    /** Deletes the listed messages, or all of a service account's when all is set. */
    @POST("api/msgcenter/v1/remove")
    fun remove(@Header("token") token: String, @Body param: RemoveParam): Call<CoreResponse<Boolean>>

    class RemoveParam(val all: Boolean, val ids: List<String>, val serviceCode: String?)
}
