/*
 * A single Retrofit GET that returns a ZhichiUserToken wrapped in BaseResponseData and sends
 * skuId, cust_source and cust_medium as query parameters.
 */
package com.heytap.store.http.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.heytap.store.entity.BaseResponseData;
import com.heytap.store.entity.bean.ZhichiUserToken;

public interface ZhiChiApi {
    /**
     * Retrofit leaves out any of these query parameters whose value is null.
     */
    @GET("/cs/api/web/zhichi/getUserToken")
    Call<BaseResponseData<ZhichiUserToken>> getOnLineServiceData(@Query("skuId") String skuId,
                                                                 @Query("cust_source") String custSource,
                                                                 @Query("cust_medium") String customMedium);
}
