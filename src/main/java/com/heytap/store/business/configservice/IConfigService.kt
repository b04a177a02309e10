/*
 * Declares the lookups other modules use: obtain a view model that requests configs, register a
 * local database service, and read a value by config name and key as a string, colour or switch,
 * each with a fallback.
 */
package com.heytap.store.business.configservice

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.heytap.store.platform.htrouter.facade.template.IProvider

/** The config centre: values of the configs requested so far, by config name and key. */
interface IConfigService : IProvider {
    fun getConfigViewModel(): IConfigViewModel

    fun registerLocalDbService(localConfigDbService: LocalConfigDbService)

    fun getStringConfig(configName: String, key: String, defaultString: String): String?

    fun getStringConfig(configName: String, context: Context?, key: String, @StringRes defaultStringId: Int): String?

    fun getColorConfig(configName: String, context: Context?, key: String, @ColorRes defaultColor: Int): Int

    /**
     * Unlike getColorConfig, defaultColor here is a colour value, not a resource id.
     */
    fun getColorConfigWithDefaultColor(configName: String, key: String, defaultColor: Int): Int

    fun getSwitchConfig(configName: String, key: String, defaultValue: Boolean): Boolean
}
