package com.heytap.store.homemodule.config

import com.heytap.store.business.config.viewmodel.LocalConfigHandler
import com.heytap.store.business.configservice.IConfigService
import com.heytap.store.business.configservice.IConfigViewModel
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter

/** The home's remote settings from the config centre ("home_config", "common_config"). */
object HomeGlobalConfigViewModel {
    private var configViewModel: IConfigViewModel? = null

    /** The config centre's view model, one for the home; null when the config service is absent. */
    fun getConfigViewModel(): IConfigViewModel? {
        if (configViewModel == null) {
            configViewModel = HTAliasRouter.getInstance().getService(IConfigService::class.java)?.getConfigViewModel()
        }
        return configViewModel
    }

    fun requestData(configName: String) {
        getConfigViewModel()?.requestConfig(configName)
    }

    /** The key/value pairs of a config loaded so far; null before it came. */
    fun getConfigTab(configName: String): Map<String, String>? = LocalConfigHandler.getMap()[configName]

    fun getIntConfig(configName: String, key: String, default: Int): Int =
        getConfigTab(configName)?.get(key)?.trim()?.toIntOrNull() ?: default
}
