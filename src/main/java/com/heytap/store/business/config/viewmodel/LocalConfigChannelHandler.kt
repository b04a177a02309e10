/*
 * Each instance keeps its own store reference and config map. So services built with separate
 * instances share no cached configs and no registered store.
 */
package com.heytap.store.business.config.viewmodel

import com.heytap.store.business.configservice.LocalConfigDbService

class LocalConfigChannelHandler : ILocalConfigHandler {

    /**
     * Null until set; until then local reads fail and saves are skipped.
     */
    private var localConfigDbService: LocalConfigDbService? = null

    private val configMap: MutableMap<String, Map<String, String>> = mutableMapOf()

    override fun getLocalConfigService(): LocalConfigDbService? {
        return localConfigDbService
    }

    override fun setLocalConfigService(localConfigService: LocalConfigDbService?) {
        this.localConfigDbService = localConfigService
    }

    override fun getMap(): MutableMap<String, Map<String, String>> {
        return configMap
    }
}
