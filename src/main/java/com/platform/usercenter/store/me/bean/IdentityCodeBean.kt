/*
 * Immutable data for one identity-code entry, except clickReportBean, which stays mutable and
 * defaults to null.
 */
package com.platform.usercenter.store.me.bean

import com.heytap.store.base.core.util.statistics.bean.SensorsBean

data class IdentityCodeBean(
    var clickReportBean: SensorsBean? = null,
    val code: String,
    val icon: String,
    val link: String,
    val name: String,
    /**
     * 角标
     */
    val showFlag: Boolean,
    val sort: Int
)
