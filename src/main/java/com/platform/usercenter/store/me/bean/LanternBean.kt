/*
 * A response wrapper that pairs an integer status code with a list of LanternData entries.
 */
package com.platform.usercenter.store.me.bean

data class LanternBean(
    /**
     * 请求接口状态码
     */
    val code: Int,
    /**
     * 灯笼模块数据
     */
    val data: List<LanternData>
)
