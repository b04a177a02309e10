/*
 * Reads config values from a map held by a local handler, config name to key to string, and
 * converts each value to the type asked for, using the caller's default when the entry is missing
 * or cannot be read. The view model, the registered database service and every getter all reach
 * the handler through getLocalHandler, so overriding that one method moves all three together.
 */
package com.heytap.store.business.config.component.service

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.heytap.store.business.config.constant.Constants
import com.heytap.store.business.config.viewmodel.ConfigViewModel
import com.heytap.store.business.config.viewmodel.ILocalConfigHandler
import com.heytap.store.business.config.viewmodel.LocalConfigHandler
import com.heytap.store.business.configservice.IConfigService
import com.heytap.store.business.configservice.IConfigViewModel
import com.heytap.store.business.configservice.LocalConfigDbService
import com.heytap.store.platform.htrouter.facade.annotations.Route

/**
 * The shop's config centre on the default network client; values come from its handler's cache,
 * which [ConfigViewModel.requestConfig] fills.
 */
@Route(path = Constants.SERVICE_PATH)
open class ConfigServiceImpl : IConfigService {

    override fun init(context: Context) = Unit

    override fun getConfigViewModel(): IConfigViewModel = ConfigViewModel(null, getLocalHandler())

    open fun getLocalHandler(): ILocalConfigHandler = LocalConfigHandler

    override fun registerLocalDbService(localConfigDbService: LocalConfigDbService) {
        getLocalHandler().setLocalConfigService(localConfigDbService)
    }

    /**
     * Null when either the config name or the key is absent, and every getter treats null as "use
     * the default".
     */
    private fun value(configName: String, key: String): String? = getLocalHandler().getMap()[configName]?.get(key)

    override fun getStringConfig(configName: String, key: String, defaultString: String): String? =
        value(configName, key) ?: defaultString

    override fun getStringConfig(configName: String, context: Context?, key: String, defaultStringId: Int): String? =
        value(configName, key) ?: context?.getString(defaultStringId)

    /**
     * Here defaultColor is a colour resource id, resolved only when needed; with no context as
     * well, the result is 0, which is a fully transparent colour.
     */
    override fun getColorConfig(configName: String, context: Context?, key: String, defaultColor: Int): Int =
        parseColor(value(configName, key)) ?: context?.let { ContextCompat.getColor(it, defaultColor) } ?: 0

    override fun getColorConfigWithDefaultColor(configName: String, key: String, defaultColor: Int): Int =
        parseColor(value(configName, key)) ?: defaultColor

    /**
     * The match ignores case: "TRUE" or "1" give true, and "0" or "False" give false; anything
     * else, such as "yes", returns defaultValue.
     */
    override fun getSwitchConfig(configName: String, key: String, defaultValue: Boolean): Boolean =
        when (value(configName, key)?.lowercase()) {
            "1", "true" -> true
            "0", "false" -> false
            else -> defaultValue
        }

    /**
     * Color.parseColor throws on text it cannot read, and runCatching turns that into null, so
     * "#FF0000" gives 0xFFFF0000 while "FF0000" without the hash falls back to the default.
     */
    private fun parseColor(value: String?): Int? = value?.let { runCatching { Color.parseColor(it) }.getOrNull() }
}
