/*
 * Reads key-value settings from a channel config service and starts fetches of the common and home
 * config sets. The service is obtained once through the alias router using the shared network
 * builder. The view model comes from that service. If the router returns no service, both stay
 * null: every getter returns its fallback, and the request methods do nothing. Getters read the
 * common config set unless another configName is passed.
 */
package com.platform.usercenter.shop.common.configcenter

import android.content.Context
import androidx.annotation.StringRes
import com.heytap.store.business.configservice.IChannelConfigService
import com.heytap.store.business.configservice.IConfigService
import com.heytap.store.business.configservice.IConfigViewModel
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.platform.usercenter.shop.common.network.builder

/**
 * 获取配置中心的kv配置
 */
object McGlobalConfigViewModel {

    /**
     * Resolved once, when the object is first accessed. It is null when the router has no
     * IChannelConfigService registered.
     */
    var configService: IConfigService? =
        HTAliasRouter.getInstance()
            .getService(IChannelConfigService::class.java)?.getChannelConfigByNetBuilder(builder)

    // 公共配置
    const val COMMON_CONFIG_NAME = "common_config"

    // 首页配置
    const val HOME_CONFIG_NAME = "home_config"

    // 配置中心的ViewModel，用于发起配置请求
    var configViewModel: IConfigViewModel? = configService?.getConfigViewModel()

    /**
     * 获取string类型配置
     * @param key                                   要获取字段的key
     * @param defaultString                         当获取不到值时设置的默认值
     *
     * @return 返回一个String字符串
     */
    fun getStringConfig(
        key: String,
        defaultString: String,
        configName: String = COMMON_CONFIG_NAME
    ): String {
        // Falls back to defaultString only when configService is null. Otherwise the service
        // decides what to return for a missing key.
        return configService?.getStringConfig(configName, key, defaultString) ?: defaultString
    }

    /**
     * 通过资源resId获取多语言字符串
     * @param key                                   获取多语言字段需要的key
     * @param resId                                 获取多语言字段需要的资源       如：R.string.app_name
     *
     * @return 返回一个String字符串
     */
    fun getStringConfig(
        context: Context?,
        key: String,
        @StringRes resId: Int,
        configName: String = COMMON_CONFIG_NAME
    ): String {
        // Fallback order: the service's value, then the local resource string when context is
        // non-null, otherwise an empty string.
        return configService?.getStringConfig(configName, context, key, resId) ?: context?.getString(
            resId
        ) ?: ""
    }

    /**
     * 获取int类型配置
     * @param key                                   要获取字段的key
     * @param defaultInt                            当获取不到值时设置的默认值
     *
     * @return 返回一个Int
     */
    fun getIntConfig(
        key: String,
        defaultInt: Int,
        configName: String = COMMON_CONFIG_NAME
    ): Int {
        // Reads the value as a string with "-1" as the sentinel. A stored "-1" therefore cannot be
        // told apart from a missing value, and both return defaultInt. Non-numeric text such as
        // "abc" also falls back to defaultInt, because runCatching absorbs the
        // NumberFormatException.
        val result = configService?.getStringConfig(configName, key, "-1") ?: "-1"
        return if (result == "-1") defaultInt else runCatching { result.toInt() }.getOrDefault(
            defaultInt
        )
    }

    /**
     * 获取开关类型配置
     * @param key                                   要获取字段的key
     * @param defaultRet                            当获取不到值时设置的默认值
     *
     * @return 返回一个Boolean
     */
    fun getSwitchConfig(
        key: String,
        defaultRet: Boolean,
        configName: String = COMMON_CONFIG_NAME
    ): Boolean {
        // Uses the service's own switch lookup rather than string parsing. defaultRet applies only
        // when there is no service.
        return configService?.getSwitchConfig(configName, key, defaultRet) ?: defaultRet
    }

    /**
     * 请求公共配置
     */
    fun requestCommonConfig() {
        // Starts a fetch of the common config set. Values read before the fetch finishes come from
        // whatever the service already holds.
        configViewModel?.requestConfig(COMMON_CONFIG_NAME)
    }

    /**
     * Same as requestCommonConfig, but for the home config set. It does nothing when
     * configViewModel is null.
     */
    fun requestHomeConfig() {
        configViewModel?.requestConfig(HOME_CONFIG_NAME)
    }
}
