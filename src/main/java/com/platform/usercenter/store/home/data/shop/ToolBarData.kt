/*
 * Toolbar state holding experience and the level end as Longs, the level order, an Int login flag
 * and a nested ToolbarInfo.
 */
package com.platform.usercenter.store.home.data.shop

data class ToolBarData(
    val experience: Long,
    val levelEndAt: Long,
    val levelOrder: Int,
    val login: Int,
    val toolbarInfo: ToolbarInfo
)
