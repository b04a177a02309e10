/*
 * Retrofit declarations for home-screen announcements, trending icons, advert config by code, the
 * cart count and the coupon count. Each method returns an unexecuted Call. All except
 * getConfigForCode use the "pb" format; getConfigForCode uses JSON wrapped in BaseResponseData.
 */
package com.heytap.store.http.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import com.heytap.network.http.ResponseFormat;
import com.heytap.store.entity.BaseResponseData;
import com.heytap.store.entity.HomeConfigDateBean;
import com.heytap.store.protobuf.Banners;
import com.heytap.store.base.core.protobuf.Icons;
import com.heytap.store.protobuf.TypeCount;

import java.util.List;
import java.util.Map;

public interface ServerApiService {

    @GET("/configs/v1/screens/{code}")
    @ResponseFormat("pb")
    Call<Banners> getAnnounce(@Path("code") String code);

    @ResponseFormat("pb")
    @GET("/configs/v1/icons/010006")
    Call<Icons> getTrending();


    @GET("/configs/web/advert/{code}")
    @ResponseFormat("json")
    Call<BaseResponseData<List<HomeConfigDateBean>>> getConfigForCode(@Path("code") String code);

    @ResponseFormat("pb")
    @GET("/orders/v1/cart/getCount")
    Call<TypeCount> getCartCount();

    /**
     * Each map entry becomes one query parameter, so an empty map sends the bare path.
     */
    @ResponseFormat("pb")
    @GET("/users/v1/coupons/count")
    Call<TypeCount> getCoupons(@QueryMap Map<String, String> map);

}
