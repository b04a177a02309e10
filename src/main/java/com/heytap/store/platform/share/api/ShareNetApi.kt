package com.heytap.store.platform.share.api

import com.heytap.store.business.component.data.BaseResponseData
import com.heytap.store.platform.share.bean.GetNickNameBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/** The shop's share endpoints: the nickname the customized poster shows, and changing it. */
interface ShareNetApi {
    @get:GET("/users/web/member/nickname")
    val nikcName: Observable<GetNickNameBean>

    /** data is true once the nickname is changed; message says why not otherwise. */
    @FormUrlEncoded
    @POST("/users/web/member/nickname/update")
    fun changeNikcName(
        @Field("oldNickname") oldNickName: String,
        @Field("newNickname") newNickName: String
    ): Observable<BaseResponseData<Boolean>>
}
