/*
 * Routes a channel config service that returns one config service per OkHttp builder. Each cached
 * service builds its view models on an API service made from that builder against the current
 * server API host. It pairs them with its own local handler, so cached configs and the registered
 * local store stay separate for each builder.
 */
package com.heytap.store.business.config.component.service

import android.content.Context
import com.heytap.store.base.core.state.UrlConfig
import com.heytap.store.base.facade.HTStoreFacade
import com.heytap.store.business.config.constant.Constants
import com.heytap.store.business.config.service.ConfigService
import com.heytap.store.business.config.viewmodel.ConfigViewModel
import com.heytap.store.business.config.viewmodel.ILocalConfigHandler
import com.heytap.store.business.config.viewmodel.LocalConfigChannelHandler
import com.heytap.store.business.configservice.IChannelConfigService
import com.heytap.store.business.configservice.IConfigService
import com.heytap.store.business.configservice.IConfigViewModel
import com.heytap.store.platform.htrouter.facade.annotations.Route
import okhttp3.OkHttpClient

@Route(path = Constants.CHANNEL_SERVICE_PATH)
class ChannelConfigServiceImpl : IChannelConfigService {

    /**
     * Entries are never removed, so each service lives as long as this instance.
     */
    val channelServiceMap: MutableMap<Int, RealChannelConfigService> = mutableMapOf()

    override fun init(context: Context) = Unit

    override fun getChannelConfigByNetBuilder(builder: OkHttpClient.Builder): IConfigService {

        // one service per OkHttp builder, cached by the builder's hash code
        val realChannelService =
            channelServiceMap[builder.hashCode()] ?: RealChannelConfigService(builder)
        // On a cache hit this stores the same instance again, so repeated calls with one builder
        // return the same object.
        channelServiceMap[builder.hashCode()] = realChannelService
        return realChannelService
    }

    class RealChannelConfigService(val builder: OkHttpClient.Builder) :
        ConfigServiceImpl() {


        /**
         * Created once per service, so every view model it returns shares this handler's map and
         * store.
         */
        val localConfigChannelHandler: LocalConfigChannelHandler = LocalConfigChannelHandler()
        /**
         * Returns a new view model and a new API service on each call, but they share the local
         * handler.
         */
        override fun getConfigViewModel(): IConfigViewModel {
            return ConfigViewModel(
                HTStoreFacade.getInstance().networkProxy.getApiService(
                    UrlConfig.ENV.serverApiHost,
                    builder,
                    ConfigService::class.java
                ), getLocalHandler()
            )
        }

        override fun getLocalHandler(): ILocalConfigHandler {
            return localConfigChannelHandler
        }
    }
}
