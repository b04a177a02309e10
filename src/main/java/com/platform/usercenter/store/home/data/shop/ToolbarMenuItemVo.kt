/*
 * Describes one toolbar menu entry: its display data, link, visibility flag and sort value, plus
 * optional click and exposure reporting beans.
 */
package com.platform.usercenter.store.home.data.shop

import com.heytap.store.base.core.util.statistics.bean.SensorsBean

data class ToolbarMenuItemVo(
    var clickReportBean: SensorsBean? = null,
    var exposureReportBean: SensorsBean? = null,
    val code: String,
    val icon: String,
    val link: String,
    val messageKey: String,
    val name: String,
    val showFlag: Boolean,
    val sort: Int,
)
