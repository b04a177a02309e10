/*
 * Keeps one ConnectionEntity in memory per logic instance. It is filled lazily from a JSON string
 * stored through SpUtil, and replaced by entities pushed from the TangramConfigCtrl subscription.
 * setCloudConfigCtrl must run to start receiving pushes; it loads the cached entity once under
 * double-checked locking, then subscribes. Each pushed entity has its host list and race limits
 * parsed before it is stored and written back to the cache. An error from the stream clears both
 * the memory copy and the stored string.
 */
package com.heytap.okhttp.extension.connection

import android.content.Context
import com.heytap.common.Logger
import com.heytap.common.util.SpUtil
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.okhttp.extension.HeyConfig
import org.json.JSONObject

class ConnectionConfigLogic {

    private val ConnectionConfig = "connectionConfig"

    private val TAG = "ConnectionConfigLogic"

    private var connectionEntity: ConnectionEntity? = null

    @Volatile
    private var hasInit = false

    private fun loadData(localConfig: HeyConfig?): ConnectionEntity? {
        localConfig?.let {
            it.context?.let {
                // The store is read only while no entity is held; once one is set, later calls
                // return it without touching storage.
                if (null == connectionEntity) {

                    //Json串
                    var json = SpUtil.getString(it, ConnectionConfig, ConnectionConfig, "") ?: return null
                    // An empty stored string means nothing was cached, so null is returned and the
                    // store is read again on the next call.
                    if (json.isEmpty()) {
                        connectionEntity = null
                        return null
                    }
                    try {
                        val obj = JSONObject(json)
                        connectionEntity = ConnectionEntity.json2Entry(obj)
                    } catch (e: Exception) {
                        val logger = Logger(localConfig.logLevel)
                        localConfig.logHook?.let { hook ->
                            logger.setLogHook(hook)
                        }
                        logger.d(TAG, "ConnectionConfigLogic:loadData" + e.message)
                    }
                    return connectionEntity
                }
            }
        }
        return connectionEntity
    }


    private fun saveCache(context: Context?, data: ConnectionEntity?) {
        context?.let {
            if (data != null) {
                // Persists toString() output, a JSON object with exactly the keys json2Entry reads
                // back in loadData.
                SpUtil.save(context, ConnectionConfig, ConnectionConfig, data.toString())
            } else {
                SpUtil.clear(context, ConnectionConfig)
            }
        }
    }

    fun connectionEntity(heyConfig: HeyConfig): ConnectionEntity? {
        return loadData(heyConfig)
    }

    /**
     * 根据链接协议 返回 链接最大竞速次数
     */
    fun ipConnectTimes(connectMode: String?, heyConfig: HeyConfig?): Int {
        val entity = loadData(heyConfig)
        entity?.let {
            return it.ipConnectTimes(connectMode)
        }
        return 0
    }

    fun setCloudConfigCtrl(
        cloudConfigCtrl: TangramConfigCtrl,
        config: HeyConfig?,
        logger: Logger
    ) {
        // hasInit is @Volatile, so this unlocked check skips the lock once setup is done. The
        // check inside the lock makes sure only one caller loads data and goes on to subscribe.
        if (hasInit) {
            return
        }
        synchronized(this) {
            if (hasInit) {
                return
            }
            loadData(config)
            hasInit = true
        }
        cloudConfigCtrl.create(IConnectionUpdate::class.java)
            .getConnectionOb()
            .subscribe({ it ->
                try {
                    // Both calls parse the raw JSON fields and throw on malformed input, so a bad
                    // push is logged and skipped, and the previous entity is kept.
                    it.ipConnectTimes()
                    it.specifyHosts()
                    connectionEntity = it
                    config?.let {
                        saveCache(it.context, connectionEntity)
                    }
                } catch (e: Exception) {
                    logger.d(TAG, "ConnectionConfigLogic:setCloudConfigCtrl" + e.message)
                }
            }, {
                // A stream error drops the in-memory entity and the stored string, so later
                // lookups return "none" or 0.
                connectionEntity = null
                config?.let {
                    SpUtil.clear(it.context, ConnectionConfig)
                }
            })
    }
}
