/*
 * Gives the view model its two data sources. Local config comes through the handler's registered
 * store. Remote config comes through either a supplied API service or the network proxy's default
 * one.
 */
package com.heytap.store.business.config.viewmodel

import com.heytap.store.base.facade.HTStoreFacade
import com.heytap.store.business.config.bean.ConfigResponse
import com.heytap.store.business.config.service.ConfigService
import io.reactivex.Observable

class ConfigRepository(
    val channelConfigService: ConfigService? = null,
    val localConfigHandler: ILocalConfigHandler
) {

    /**
     * Resolved on first use, so the default API service is created only when no channel service
     * was passed.
     */
    private val remoteConfigService: ConfigService by lazy {
        channelConfigService ?: HTStoreFacade.getInstance().networkProxy.getApiService(
                ConfigService::class.java
        )
    }

    fun getLocalConfig(configName: String): Observable<String> {
        return localConfigHandler.getLocalConfigService()?.getLocalConfig(configName)
                ?: Observable.create<String> {
                    // With no store registered, the Observable fails at once, so the caller's
                    // error path runs.
                    it.tryOnError(
                            Exception(
                                    "local service no register"
                            )
                    )
                }
    }

    fun getRemoteConfig(
            configName: String
    ): Observable<ConfigResponse> {
        return remoteConfigService.getRemoteConfig("android_app", configName)
    }
}
