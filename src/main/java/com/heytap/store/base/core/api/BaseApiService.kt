package com.heytap.store.base.core.api

import retrofit2.http.Body as a
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2
import retrofit2.http.Path as s_2
import retrofit2.http.Query as t_2
import retrofit2.http.QueryMap as u_2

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

import okhttp3.RequestBody as z_2

import io.reactivex.Observable as l_2

interface BaseApiService {
    companion object {
        /**
         * Evaluated once when the companion object is initialized. A later change to UrlConfig.ENV
         * does not update it.
         */
        val HOST_URL: String = UrlConfig.ENV.serverApiHost
    }

    /**
     * 获取客服url
     */
    @o_2("/cs/api/web/chat/getOnlineCustomer")
    fun getOnlineCustomer(@a body: z_2): l_2<HttpResult<OnLineServiceResp>>

    /**
     * 获取闪屏/开屏广告图
     */
    @f_2("/configs/web/advert/{code}")
    @ResponseFormat("json")
    fun getSplashAd(@s_2("code") code: String): l_2<SplashAdData>

    //获取配置开关列表
    @f_2("/configs/v1/switches/list?codes=oppostore_host,oppostore_api_host,oppo_package_sign,oppostore_api_sign_h,Product_Comment,Publish_Comment,community_detail_new,article_preview,live_more_live_list,recommend_rebate_sha")
    @ResponseFormat("pb")
    fun getAppConfig(): l_2<Switches>

    /**
     * 上报商城埋点
     */
    @o_2("/security/sensors/buried/push")
    fun reportOppoStoreBuried(@a body: z_2): l_2<Objects>

    /**
     * 获取购物车入口icon
     */
    @f_2("/configs/v1/icons/010010")
    @ResponseFormat("pb")
    fun getCartPageLink(): l_2<Icons>


    /**
     * 获取挽留弹框进行展示
     */
    @f_2("/marketing/web/pleaseStayPopUps")
    @ResponseFormat("json")
    fun getPleaseStayInfo(@u_2 map: HashMap<String, String>): l_2<PleaseStayInfo>

    /**
     * 标记挽留弹框
     */
    @o_2("/marketing/web/pleaseStayPopUps")
    @ResponseFormat("json")
    fun addPleaseStay(@t_2("pleaseStay") pleaseStay:String): l_2<Any>

    /**
     * "pb" responses are decoded into protobuf classes such as AppSwitchForm, while "json"
     * endpoints return plain data classes.
     */
    @f_2("/configs/v1/appSwitch")
    @ResponseFormat("pb")
    fun getAppSwitch(): l_2<AppSwitchForm>

}
