package com.heytap.store.payment.api

import retrofit2.http.Field as c
import retrofit2.http.FieldMap as d_2
import retrofit2.http.FormUrlEncoded as e_2
import retrofit2.http.GET as f_2
import retrofit2.http.Headers as k_2
import retrofit2.http.POST as o_2
import retrofit2.http.Query as t_2
import retrofit2.http.QueryMap as u_2
import com.heytap.network.http.ResponseFormat
import com.heytap.store.payment.data.CheckPayStatus
import com.heytap.store.payment.data.Icons
import com.heytap.store.payment.data.NewPaymentListResponse
import com.heytap.store.payment.data.Operation
import com.heytap.store.payment.data.PaySuccess
import com.heytap.store.payment.data.PaySuccessMoreLink
import com.heytap.store.payment.data.Products
import io.reactivex.Observable as l_2

interface PaymentApiServices {
    @f_2("/payments/v1/payments/new/paymentLists")
    @k_2("is_encryption: true")
    @ResponseFormat("pb")
    fun getPaymentLists(@u_2 map: Map<String, String>): l_2<NewPaymentListResponse>

    /**
     * Same as getPaymentLists except that the path has no leading slash.
     */
    @f_2("payments/v1/payments/new/paymentLists")
    @k_2("is_encryption: true")
    @ResponseFormat("pb")
    fun getPaymentTestEvnLists(@u_2 map: Map<String, String>): l_2<NewPaymentListResponse>

    /**
     * 获取预支付
     */
    @o_2("/payments/v1/payments/prepay")
    @e_2
    @ResponseFormat("pb")
    fun getPrepayOrder(@d_2 map: Map<String, Any>): l_2<Operation>

    /**
     * Declared "json" and returned as a raw String, unlike the "pb" prepay call above.
     */
    @o_2("/payments/web/prePay")
    @e_2
    @ResponseFormat("json")
    fun getWebPrepayOrder(@d_2 map: Map<String, Any>): l_2<String>

    @f_2("/payments/web/query-payment-status")
    fun checkPay(@u_2 map: Map<String, String>): l_2<CheckPayStatus>

    /**
     * The path has no leading slash, like getPaymentTestEvnLists.
     */
    @f_2("payments/web/payments/clickTieButton")
    fun clickTieButton(@t_2("serial") serial: String): l_2<String>

    /**
     * 银联同步通知
     */
    @o_2("/payments/v1/payments/unionpay/sync/notify")
    @e_2
    @ResponseFormat("pb")
    fun notifyUnionPay(@c("notifyParams") notifyParams: String): l_2<Operation>

    /**
     * Like the union pay call above, sends the sync result as one notifyParams string.
     */
    @o_2("/payments/v1/payments/alipay/sync/notify")
    @e_2
    @ResponseFormat("pb")
    fun notifyAlipay(@c("notifyParams") notifyParams: String): l_2<Operation>

    /**
     * HeytapPay通知接
     */
    @o_2("/payments/v1/payments/heytappay/sync/notify")
    @e_2
    @ResponseFormat("pb")
    fun notifyHeytapPay(@c("notifyParams") notifyParams: String): l_2<Operation>

    /**
     * 支付成功页面
     */
    @f_2("/payments/v1/payments/order/success")
    @k_2("is_encryption: true")
    @ResponseFormat("pb")
    fun paySuccess(@u_2 map: Map<String, String>): l_2<PaySuccess>

    /**
     * Carries no "is_encryption" header, unlike paySuccess.
     */
    @f_2("/goods/v1/products/010009")
    @ResponseFormat("pb")
    fun paySuccessAd(@u_2 map: Map<String, String>): l_2<Products>

    /**
     * 获取更多软链接
     */
    @f_2("/payments/v1/payments/order/successMoreLink")
    @ResponseFormat("pb")
    fun getApiPayMoreLink(@u_2 map: Map<String, String>): l_2<PaySuccessMoreLink>

    @f_2("/configs/v1/icons/010011")
    @ResponseFormat("pb")
    fun getOrderLink(): l_2<Icons>

    /**
     * channel may be null.
     */
    @f_2("/payments/v1/payments/paySuccess/query")
    @ResponseFormat("pb")
    fun queryChannel(@t_2("channel") channel: String?): l_2<Operation>
}
