/*
 * Declares the coupon-center endpoints: reading VIP user info, listing coupons for a code, and
 * drawing one coupon. Lookups use a "json" response format, while drawing a coupon returns a "pb"
 * CouponsResult.
 */
package com.heytap.store.homemodule.api

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

import com.heytap.network.http.ResponseFormat
import com.heytap.store.homemodule.data.blackcard.BlackCardUserVipInfo
import com.heytap.store.homemodule.data.coupon.HomeGetCouponListResponse
import com.heytap.store.homemodule.data.protobuf.CouponsResult

import io.reactivex.Observable

interface HomeCouponApiService {
    @GET("/vip/member/vipUser/info")
    @ResponseFormat("json")
    fun getVipUserInfo(): Observable<BlackCardUserVipInfo>

    @GET("/users/web/couponsCenter/getPurposeCouponsApp")
    @ResponseFormat("json")
    fun getCouponList(@Query("code") code: String): Observable<HomeGetCouponListResponse>

    /**
     * Form fields code, couponsActivityId and couponMid pick the coupon to draw. The constToken
     * header value is nullable.
     */
    @FormUrlEncoded
    @POST("/users/v1/couponsCenter/drawPurposeCoupons")
    @ResponseFormat("pb")
    fun getCoupon(@Header("constToken") token: String?,
                  @Field("code") code: String,
                  @Field("couponsActivityId") couponsActivityId: Long,
                  @Field("couponMid") couponMid: String): Observable<CouponsResult>
}
