/*
 * Retrofit service declaration that fetches remote configuration values for a channel and scenario
 * as an RxJava Observable, parsed as JSON.
 */
package com.heytap.store.business.config.service;

import com.heytap.network.http.ResponseFormat;
import com.heytap.store.base.core.state.UrlConfig;
import com.heytap.store.business.config.bean.ConfigResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ConfigService {

    /**
     * Base host for these requests, read once from the current environment when the interface is
     * initialized.
     */
    String HOST_URL = UrlConfig.ENV.serverApiHost;

    @ResponseFormat("json")
    @GET("/fuxi/config/v1/queryConfigCenterValuesV2")
    Observable<ConfigResponse> getRemoteConfig(@Query("channel") String channel, @Query("scenario") String scenario);

}
