/*
 * Process-wide singleton handler. Every user of this object sees one store reference and one
 * config map, so a store set here applies to all of them.
 */
package com.heytap.store.business.config.viewmodel

import com.heytap.store.business.configservice.LocalConfigDbService

object LocalConfigHandler : ILocalConfigHandler {

    /**
     * While null, local reads fail and saves do nothing.
     */
    private var localConfigDbService: LocalConfigDbService? = null

    private val configMap: MutableMap<String, Map<String, String>> = mutableMapOf()

    override fun getLocalConfigService(): LocalConfigDbService? {
        return localConfigDbService
    }

    override fun setLocalConfigService(localConfigService: LocalConfigDbService?) {
        localConfigDbService = localConfigService
    }

    override fun getMap(): MutableMap<String, Map<String, String>> {
        return configMap
    }
}
