/*
 * Holds one entrance entry: code, icon, link, name, show flag, sort order and optional
 * click-report data.
 */
package com.platform.usercenter.store.me.bean

import com.heytap.store.base.core.util.statistics.bean.SensorsBean

data class EntranceBean(
        var clickReportBean: SensorsBean? = null, //点击上报字段
        val code: String,
        val icon: String,
        val link: String,
        val name: String,
        val showFlag: Boolean,
        val sort: Int
)
