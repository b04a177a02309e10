/*
 * Declares the payment HTTP endpoints as a Retrofit interface, with each call returning an RxJava
 * Observable of the parsed response. The calls cover listing payment methods, creating prepay
 * orders, querying payment status, sending sync notifications for each pay channel, and loading
 * the pay-success page with its ads and links. Most calls carry a ResponseFormat value of "pb" or
 * "json", and some also add an is_encryption header.
 */
package com.heytap.store.payment.api

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import com.heytap.network.http.ResponseFormat
import com.heytap.store.payment.data.CheckPayStatus
import com.heytap.store.payment.data.Icons
import com.heytap.store.payment.data.NewPaymentListResponse
import com.heytap.store.payment.data.Operation
import com.heytap.store.payment.data.PaySuccess
import com.heytap.store.payment.data.PaySuccessMoreLink
import com.heytap.store.payment.data.Products
import io.reactivex.Observable

interface PaymentApiServices {
    @GET("/payments/v1/payments/new/paymentLists")
    @Headers("is_encryption: true")
    @ResponseFormat("pb")
    fun getPaymentLists(@QueryMap map: Map<String, String>): Observable<NewPaymentListResponse>

    /**
     * Same endpoint as getPaymentLists, but without the leading slash, so Retrofit resolves it
     * against the base URL's path instead of the host root.
     */
    @GET("payments/v1/payments/new/paymentLists")
    @Headers("is_encryption: true")
    @ResponseFormat("pb")
    fun getPaymentTestEvnLists(@QueryMap map: Map<String, String>): Observable<NewPaymentListResponse>

    /**
     * 获取预支付
     */
    @POST("/payments/v1/payments/prepay")
    @FormUrlEncoded
    @ResponseFormat("pb")
    fun getPrepayOrder(@FieldMap map: Map<String, Any>): Observable<Operation>

    /**
     * Unlike getPrepayOrder, this asks for "json" and returns the raw body as a String.
     */
    @POST("/payments/web/prePay")
    @FormUrlEncoded
    @ResponseFormat("json")
    fun getWebPrepayOrder(@FieldMap map: Map<String, Any>): Observable<String>

    /**
     * Carries no ResponseFormat annotation, unlike most calls here.
     */
    @GET("/payments/web/query-payment-status")
    fun checkPay(@QueryMap map: Map<String, String>): Observable<CheckPayStatus>

    /**
     * Relative path; the serial is sent as a query parameter.
     */
    @GET("payments/web/payments/clickTieButton")
    fun clickTieButton(@Query("serial") serial: String): Observable<String>

    /**
     * 银联同步通知
     */
    @POST("/payments/v1/payments/unionpay/sync/notify")
    @FormUrlEncoded
    @ResponseFormat("pb")
    fun notifyUnionPay(@Field("notifyParams") notifyParams: String): Observable<Operation>

    /**
     * Same shape as notifyUnionPay: a single form field notifyParams.
     */
    @POST("/payments/v1/payments/alipay/sync/notify")
    @FormUrlEncoded
    @ResponseFormat("pb")
    fun notifyAlipay(@Field("notifyParams") notifyParams: String): Observable<Operation>

    /**
     * HeytapPay通知接
     */
    @POST("/payments/v1/payments/heytappay/sync/notify")
    @FormUrlEncoded
    @ResponseFormat("pb")
    fun notifyHeytapPay(@Field("notifyParams") notifyParams: String): Observable<Operation>

    /**
     * 支付成功页面
     */
    @GET("/payments/v1/payments/order/success")
    @Headers("is_encryption: true")
    @ResponseFormat("pb")
    fun paySuccess(@QueryMap map: Map<String, String>): Observable<PaySuccess>

    /**
     * The path's product segment is fixed; only the query map varies.
     */
    @GET("/goods/v1/products/010009")
    @ResponseFormat("pb")
    fun paySuccessAd(@QueryMap map: Map<String, String>): Observable<Products>

    /**
     * 获取更多软链接
     */
    @GET("/payments/v1/payments/order/successMoreLink")
    @ResponseFormat("pb")
    fun getApiPayMoreLink(@QueryMap map: Map<String, String>): Observable<PaySuccessMoreLink>

    /**
     * Takes no parameters; the icon segment is fixed in the path.
     */
    @GET("/configs/v1/icons/010011")
    @ResponseFormat("pb")
    fun getOrderLink(): Observable<Icons>

    @GET("/payments/v1/payments/paySuccess/query")
    @ResponseFormat("pb")
    fun queryChannel(@Query("channel") channel: String?): Observable<Operation>
}
