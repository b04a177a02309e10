/*
 * Holds a toolbar's menu items and background, plus an optional login reporting bean.
 */
package com.platform.usercenter.store.home.data.shop

import com.heytap.store.base.core.util.statistics.bean.SensorsBean

data class ToolbarInfo(
    var loginReportBean: SensorsBean? = null,
    val assetList: List<ToolbarMenuItemVo>,
    val background: ToolBarBackground,
)
