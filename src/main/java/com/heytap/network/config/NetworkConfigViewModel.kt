/*
 * Reads values under the "common_config" name from the config service found through HTAliasRouter,
 * and falls back to the caller's defaults when that service is absent. The service and its view
 * model are looked up only once, when the object is first accessed. A service registered after
 * that is not seen unless configService is assigned directly. Int values are parsed from the view
 * model's live config map, while colors, strings and switches are read through the service.
 */
package com.heytap.network.config

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.heytap.store.business.configservice.IConfigService
import com.heytap.store.business.configservice.IConfigViewModel
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter

object NetworkConfigViewModel {
    const val CONFIG_NAME = "common_config"
    var configService: IConfigService? = null
    var configViewModel: IConfigViewModel? = null

    init {
        configService = HTAliasRouter.getInstance().getService( IConfigService::class.java)
        if (configService != null) {
            configViewModel = configService!!.getConfigViewModel()
        }
    }

    fun getColorConfigWithDefaultColor(context: Context?, key: String, defaultColor: Int): Int {
        // The context is ignored here, and without a service the defaultColor int is returned as
        // it is.
        val configService = configService ?: return defaultColor
        return configService.getColorConfigWithDefaultColor(NetworkConfigViewModel.CONFIG_NAME, key, defaultColor)
    }

    fun getColorConfig(context: Context?, key: String, @ColorRes defaultColor: Int): Int {
        // Here defaultColor is a resource id, so without a service it is resolved through the
        // context, or 0 is returned when the context is null.
        if (configService == null) {
            return if (context == null) {
                0
            } else ContextCompat.getColor(context, defaultColor)
        }
        return configService!!.getColorConfig(NetworkConfigViewModel.CONFIG_NAME, context, key, defaultColor)
    }

    /**
     * 获取配置的int值
     *
     * @param key              String: 配置中心key值
     * @param defaultValue     int: 默认值
     * @return 默认值或者从配置中心获取到int值
     */
    fun getIntConfig(key: String, defaultValue: Int): Int {
        // A missing view model, map or key, or a value that fails to parse (for example
        // "abc".toInt()), all give defaultValue; a value of "12" gives 12.
        return runCatching {
            configViewModel?.configLiveData
                    ?.value?.get(key)?.toInt()
        }.getOrNull() ?: defaultValue
    }

    /**
     * 获取配置的String值
     * @param key              String: 配置中心key值
     * @param defaultString     String: 默认值
     * @return 默认值或者从配置中心获取到的String值
     */
    fun getStringConfig(key: String, defaultString: String): String {
        var result = defaultString
        if (configService != null) {
            // A null returned by the service also falls back to defaultString.
            result = configService!!.getStringConfig(CONFIG_NAME, key, defaultString) ?: defaultString

        }
        return result
    }


    /**
     * 获取配置的String值
     *
     * @param key String
     * @param defaultStringId int
     * @return String
     */
    fun getStringConfig(context: Context?, key: String, @StringRes defaultStringId: Int): String {
        var result: String? = null
        if (configService != null) {
            result = configService!!.getStringConfig(CONFIG_NAME, context, key, defaultStringId)
        }
        // When there is no service or the service returns null, the resource string is used, or an
        // empty string when the context is null.
        if(result == null){
            result = if(context != null ){
                context.getString(defaultStringId)
            }else{
                ""
            }
        }
        return result
    }

    /**
     * 获取配置的开关值
     *
     * @param key              String: 配置中心key值
     * @param defaultValue     boolean: 默认值
     * @return 默认值或者从配置中心获取到的开关值
     */
    fun getSwitchConfig(key: String, defaultValue: Boolean): Boolean {
        return if (configService != null) {
            configService!!.getSwitchConfig(CONFIG_NAME, key, defaultValue)
        } else {
            defaultValue
        }
    }
}
