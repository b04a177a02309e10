/*
 * Contract for a holder of an optional local config store and an in-memory map from config name to
 * its key/value entries.
 */
package com.heytap.store.business.config.viewmodel

import com.heytap.store.business.configservice.LocalConfigDbService

interface ILocalConfigHandler {

    fun getLocalConfigService(): LocalConfigDbService?

    fun setLocalConfigService(localConfigService: LocalConfigDbService?)

    fun getMap(): MutableMap<String, Map<String, String>>
}
