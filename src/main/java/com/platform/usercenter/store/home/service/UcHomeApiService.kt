package com.platform.usercenter.store.home.service

import retrofit2.http.GET as f_2
import retrofit2.http.Header as i_2
import retrofit2.http.Path as s_2
import retrofit2.http.Query as t_2

import com.heytap.network.http.ResponseFormat
import com.platform.usercenter.store.home.data.shop.ResponseShop
import com.platform.usercenter.store.home.data.shop.ToolBarInfoVo

import io.reactivex.Observable as l_2

/**
 * Default arguments fill the path code and the query values whenever callers omit them.
 */
interface UcHomeApiService {
    @ResponseFormat("json")
    @f_2("/configs/web/advert/{code}")
    fun getShopInfo(
        @s_2("code") code: String = "027101",
        @t_2("lng") lng: String,
        @t_2("lat") lat: String,
        @t_2("type") type: String = "bd09ll",
        @t_2("isIosApp") isIosApp: Boolean = false
    ): l_2<ResponseShop>

    /**
     * Same path template as getShopInfo, with omsId in place of code. The body is returned as a
     * raw String for the caller to parse.
     */
    @ResponseFormat("json")
    @f_2("/configs/web/advert/{omsId}")
    fun getSubItemData(
        @i_2("screen_size") screenSize: String,
        @s_2("omsId") omsId: String
    ): l_2<String>

    @ResponseFormat("json")
    @f_2("/cn/oapi/adapter/v1/member/info")
    fun getTopBarInfo(): l_2<ToolBarInfoVo>

}
