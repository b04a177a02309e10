package com.heytap.store.business.configservice

import com.heytap.store.platform.htrouter.facade.template.IProvider

import okhttp3.OkHttpClient

/**
 * 自定义配置项 接口
 */
interface IChannelConfigService : IProvider {
    /**
     * Builds the config service on the given OkHttp builder.
     */
    fun getChannelConfigByNetBuilder(builder: OkHttpClient.Builder): IConfigService
}
