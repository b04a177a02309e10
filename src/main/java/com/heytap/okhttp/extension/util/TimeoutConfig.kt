/*
 * Looks up a timeout from the TimeoutsLogic service registered with HeyCenter, returning -1 when
 * an input or the service is missing.
 */
package com.heytap.okhttp.extension.util

import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.okhttp.extension.HeyConfig
import com.heytap.okhttp.extension.timeouts.TimeoutsLogic

/**
 * @Description 配置管理工具类
 */
object TimeoutConfig {

    /**
     * Only null and "" count as empty; a string of spaces passes.
     */
    private fun isStringEmpty(str: String?): Boolean {
        return str == "" || str == null
    }

    /**
     * 通过TimeoutsLogic获取超时时间，参数为空、heyConfig无context或服务不存在时返回-1
     *
     * @return 数值型，超时时间
     */
    @Throws(Exception::class)
    fun timeoutByConfig(
        heyConfig: HeyConfig?,
        protocol: String?,
        name: String?,
        retryCount: Int
    ): Int {
        // Any failing guard yields -1 before the cast, so timeout only sees non-empty protocol and
        // name and a config with a context.
        return if (isStringEmpty(protocol) ||
            isStringEmpty(name) ||
            heyConfig == null ||
            heyConfig.context == null ||
            HeyCenter.getService(TimeoutsLogic::class.java) == null
        ) {
            -1
        } else (HeyCenter.getService(TimeoutsLogic::class.java) as TimeoutsLogic)
            .timeout(heyConfig, protocol, name, retryCount)
    }

}
