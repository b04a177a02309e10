/*
 * Declares the Retrofit GET calls for the member page: the advert floor config by code, the member
 * base info and the user extra info. Each response is parsed as JSON into a bean and comes back as
 * an RxJava Observable that a caller must subscribe to.
 */
package com.platform.usercenter.store.me.service

import retrofit2.http.GET
import retrofit2.http.Path

import com.heytap.network.http.ResponseFormat
import com.platform.usercenter.store.me.bean.LanternBean
import com.platform.usercenter.store.me.bean.MemberInfoBean
import com.platform.usercenter.store.me.bean.UserExtraInfoBean
import com.platform.usercenter.store.me.constant.MyConstant

import io.reactivex.Observable

/**
 * A Kotlin caller that leaves out code gets the top-menu floor 027200 placed into the {code} path
 * segment.
 */
interface UcMeApiService {

    /**
     * 顶部灯笼信息
     *
     * @return LanternBean
     */

    @GET("/configs/web/advert/{code}")
    @ResponseFormat("json")
    fun getFloorInfo(@Path("code") code: String = MyConstant.FLOOR_CODE_027200): Observable<LanternBean>

    /**
     * 获取会员详情
     * @return MemberInfoBean
     */
    @GET("/cn/oapi/adapter/v1/member/base-info")
    @ResponseFormat("json")
    fun getMemberExpDetail(): Observable<MemberInfoBean>

    /**
     * 获取用户扩展信息
     * @return  UserExtraInfoBean
     */
    @GET("/cn/oapi/adapter/v1/user/getUserExtra")
    @ResponseFormat("json")
    fun getUserExtra(): Observable<UserExtraInfoBean>

}
