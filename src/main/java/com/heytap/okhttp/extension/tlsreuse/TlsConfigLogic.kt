/*
 * Subscribes once per instance to the TLS reuse config pushed through a TangramConfigCtrl. Each
 * pushed entity is copied into the shared TlsReuseConfig holder and persisted to shared
 * preferences, so the latest value is kept on disk.
 */
package com.heytap.okhttp.extension.tlsreuse

import android.content.Context
import com.heytap.common.Logger
import com.heytap.common.util.SpUtil
import com.heytap.nearx.tangramconfig.TangramConfigCtrl

class TlsConfigLogic {

    @Volatile
    private var hasInit: Boolean = false

    internal val TAG = "TlsConfigLogic"

    private fun saveTlsReuseCache(
        context: Context?,
        entity: TlsConfigEntity?
    ) {
        if (context == null) {
            return
        }
        if (entity != null) {
            // A non-null entity is stored as its toString() text; a null entity deletes the key
            // instead.
            SpUtil.save(context, TlsReuseConfig.fileNameTlsReuseConfig, TlsReuseConfig.keyTlsReuseConfig, entity.toString())
        } else {
            SpUtil.remove(context, TlsReuseConfig.fileNameTlsReuseConfig, TlsReuseConfig.keyTlsReuseConfig)
        }
    }

    fun setCloudConfigCtrl(
        cloudConfigCtrl: TangramConfigCtrl,
        context: Context?,
        logger: Logger
    ) {
        // Double-checked flag: the volatile read skips the lock once set, and the recheck inside
        // the lock stops racing threads from subscribing twice. The flag is set before create
        // runs, so a failure there is never retried.
        if (hasInit) return
        synchronized(this) {
            if (hasInit) return
            hasInit = true
        }
        cloudConfigCtrl.create(TlsConfigService::class.java)
            .tlsReuseConfig
            .subscribe {
                try {
                    TlsReuseConfig.tlsConfigEntity = it
                    logger.d(TAG, "TlsReuseConfigEntity: $it")
                    if (context != null) {
                        saveTlsReuseCache(context, TlsReuseConfig.tlsConfigEntity)
                    }
                } catch (e: Exception) {
                    logger.d(TAG, "TlsConfigLogic:setCloudConfigCtrl${e.message}")
                }
            }

    }


}
