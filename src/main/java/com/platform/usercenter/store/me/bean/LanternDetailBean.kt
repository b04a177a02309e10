/*
 * Mutable data class carrying an item's display, link and reporting fields; equals and copy cover
 * every property.
 */
package com.platform.usercenter.store.me.bean

import com.heytap.store.base.core.util.statistics.bean.SensorsBean

/**
 * Only the two report beans have defaults; all other arguments, including nullable
 * labelDetailsInfo, are required.
 */
data class LanternDetailBean(
        var clickReportBean: SensorsBean? = null,
        var exposureReportBean: SensorsBean? = null,
        var id: String,
        var isLogin: Boolean,
        var link: String,
        var mediaType: Int,
        var navigateStyle: Int,
        var pic: String,
        var secondTitle: String,
        var seq: Int,
        var switchValue: Boolean,
        var labelDetailsInfo: LabelDetailsInfoBean?,
        var title: String,
        var isSpce: Boolean
)
