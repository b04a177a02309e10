/*
 * Retrofit declarations for configuration endpoints: switch lists selected by a fixed code, the
 * app switch form, two icon sets, a channel secret and member info. Each method returns an
 * unexecuted Call that the caller must run. Only getOpenAvatar is annotated with the "pb" response
 * format.
 */
package com.heytap.store.http.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.heytap.network.http.ResponseFormat;
import com.heytap.store.base.core.protobuf.AppSwitchForm;
import com.heytap.store.base.core.protobuf.Icons;
import com.heytap.store.protobuf.Operation;
import com.heytap.store.base.core.protobuf.Switches;
import com.heytap.store.protobuf.UserInfo;

public interface AdApiService {

    @GET("/configs/v1/switches/list?codes=oppostore_api_host")
    Call<Switches> getApiHostSwitch();

    @GET("/configs/v1/switches/list?codes=oppostore_rsa_key")
    Call<Switches> getSensorsSwitch();

    @GET("/configs/v1/switches/list?codes=oppostore_host")
    Call<Switches> getOppostoreHostSwitch();

    @GET("/configs/v1/appSwitch")
    Call<AppSwitchForm> getAppSwitch();

    @ResponseFormat("pb")
    @GET("/users/vi/member/info")
    Call<UserInfo> getOpenAvatar();

    @GET("/configs/v1/icons/010016")
    Call<Icons> getShortCut();

    /**
     * The three arguments are sent as the appId, code and packageName query parameters, and
     * Retrofit omits any that are null.
     */
    @GET("/configs/v1/channels/secret")
    Call<Operation> getAppSecret(@Query("appId") String appId, @Query("code") String code, @Query("packageName") String name);

    @GET("/configs/v1/icons/010010")
    Call<Icons> getCartPageLink();

    @GET("/configs/v1/switches/list?codes=oppo_package_sign")
    Call<Switches> getPackageWhite();

}
