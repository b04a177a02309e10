/*
 * Picks the connection protocol for a host and the race-attempt limit for a protocol, by asking
 * the ConnectionConfigLogic service registered in HeyCenter. If the config, its context, the
 * service or the entity is missing, the result is "none" or 0. When a host appears in the entity's
 * specified hosts, that entry's protocol wins over the entity-wide protocol.
 */
package com.heytap.okhttp.extension.connection

import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.okhttp.extension.HeyConfig

object ConnectionConfig {
    const val NONE = "none"
    const val TCP = "tcp"
    const val QUIC = "quic"
    const val MUTI_RACE = "muti_race"


    const val ConnectionsConfig = "ConnectionsConfig"

    /**
     * 根据域名 获响应的链接协议 配置
     */
    fun protocol(host: String, heyConfig: HeyConfig?): String {
        if (heyConfig == null || heyConfig.context == null) {
            return NONE
        }
        // 云控
        if (HeyCenter.getService(ConnectionConfigLogic::class.java) == null) {
            return NONE
        }
        val cloudConfigLogic = HeyCenter.getService(ConnectionConfigLogic::class.java) as ConnectionConfigLogic
        val connectionEntity = cloudConfigLogic.connectionEntity(heyConfig)
        if (connectionEntity != null) {
            // An enable value of 0 switches the feature off for all hosts, before the host list is
            // even checked.
            if (connectionEntity.enable == 0) {
                return NONE
            }
            val hitItem = connectionEntity.inSpecifyHosts(host)
            if (hitItem != null) {
                // An entry with an empty protocol falls back to the default. For example, with
                // entity protocol "quic" and host entry {host, ""}, the result is "quic".
                return if (hitItem.protocol.isEmpty()) connectionEntity.protocol else hitItem.protocol
            }
            return connectionEntity.protocol
        }
        return NONE
    }

    /**
     * 根据链接协议 返回 链接最大竞速次数
     */
    fun ipConnectTimes(connectMode: String?, heyConfig: HeyConfig?): Int {
        if (HeyCenter.getService(ConnectionConfigLogic::class.java) == null) {
            return 0
        }
        // Returns 0 when the service is absent; otherwise the logic decides, which also yields 0
        // if no entity could be loaded.
        return (HeyCenter.getService(ConnectionConfigLogic::class.java) as ConnectionConfigLogic)
            .ipConnectTimes(connectMode, heyConfig)
    }

}
