/*
 * Loads one named config as key/value pairs, serving a cached or stored copy first and then
 * refreshing from the network. Parsed maps go into the handler's in-memory map and configLiveData.
 * Remote results are also saved to the local store, and remote failures are posted to
 * configErrorData.
 */
package com.heytap.store.business.config.viewmodel

import com.google.gson.JsonObject
import com.heytap.store.base.core.util.GsonUtils
import com.heytap.store.base.core.util.request
import com.heytap.store.business.config.service.ConfigService
import com.heytap.store.business.configservice.IConfigViewModel
import com.heytap.store.platform.tools.LogUtils

class ConfigViewModel(
        channelConfigService: ConfigService? = null,
        val localConfigHandler: ILocalConfigHandler
) : IConfigViewModel() {

    private val repository =
            ConfigRepository(channelConfigService, localConfigHandler)

    private val configKey = "configValueByKeyDTOList"


    private fun onSaveToDb(configName: String, jsonObject: JsonObject?) {
        LogUtils.i("configSDK 拉取网络数据 成功，数据结果为 ${jsonObject} ")
        // The string template turns a null object into "null", which is what gets saved.
        localConfigHandler.getLocalConfigService()?.onSaveToDb(configName, "$jsonObject")
    }

    private fun postData(configName: String, jsonObject: JsonObject?) {
        // A null response records an empty map for the name but posts nothing to configLiveData.
        if (jsonObject == null) {
            localConfigHandler.getMap()[configName] = mutableMapOf()
            return
        }
        val tempMap: MutableMap<String, String> = mutableMapOf()
        try {
            if (jsonObject.has(configKey)) {
                val jsonElementLists = jsonObject.getAsJsonArray(configKey)

                jsonElementLists.forEach {
                    if (it is JsonObject) {
                        // For example, [{keyStr:"a",value:"1"}] gives {a=1}; if a keyStr repeats,
                        // the later value wins.
                        tempMap[it["keyStr"].asString] = it["value"].asString
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.i("configSDK cast to JsonArray error ")
        } finally {
            // Runs even after a parse error, so the entries read before the failure are still
            // stored and posted.
            localConfigHandler.getMap()[configName] = tempMap
            configLiveData.postValue(tempMap)
        }
    }

    private fun requestRemoteData(configName: String) {
        repository.getRemoteConfig(configName)
                .request(onError = {
                             LogUtils.i("configSDK 拉取网络数据 失败,原因：${it}")
                             configErrorData.postValue(it)
                         }) {
                             // Updates memory and live data first, then saves the raw response.
                             postData(configName, it.data)
                             onSaveToDb(configName, it.data)
                         }
    }

    override fun requestConfig(configName: String) {

        // The name was loaded earlier through this handler: post the cached map only if nothing
        // has been posted yet, then refresh remotely.
        if (localConfigHandler.getMap().contains(configName)) {
            if (configLiveData.value == null) {
                configLiveData.postValue((localConfigHandler.getMap()[configName]))
            }
            requestRemoteData(configName)
        } else {
            // First load: parse and publish the stored JSON, then fetch remotely whether the local
            // read succeeds or fails.
            repository.getLocalConfig(configName)
                    .map {
                        postData(
                                configName, GsonUtils.fromJsonString(
                                        it,
                                        JsonObject::class.java
                                )
                        )
                        LogUtils.i("configSDK 拉取本地数据 转换 成json  ")
                    }
                    .request(onError = {
                                 LogUtils.i("configSDK 获取本地数据 失败,原因：${it}")
                                 requestRemoteData(configName)
                             }) {
                                 LogUtils.i("configSDK 获取本地数据 成功，数据结果为 ${it} ")
                                 requestRemoteData(configName)
                             }
        }
    }
}
