/*
 * Describes one entry in a section's store list: report beans, store type, button texts and links,
 * store details and labels.
 */
package com.platform.usercenter.store.home.data.shop

import androidx.annotation.Keep
import com.heytap.store.base.core.util.statistics.bean.SensorsBean

/**
 * Every property has a default, so AdvertStoreConfigVO() gives storeType 0 and every other field
 * null.
 */
@Keep
data class AdvertStoreConfigVO(
    var permissionReportBean: SensorsBean? = null,
    var clickReportBean:SensorsBean? = null,
    var exposureReportBean:SensorsBean? = null,
    var storeType:Int = 0,
    var storeTypeName: String? = null,//门店类型名称
    var cellBackgroundPic: String? = null,//单门店模块背景图链接
    var moreStoreButton: String? = null,//全部门店按钮
    var moreStoreButtonJumpLink: String? = null,//查看全部门店的跳转链接
    var nearStoreButton: String? = null,//附近门店按钮
    var storeInfo: AdvertStoreInfoVO? = null,//门店信息
    var labelInfoList: List<AdvertStoreLabelInfo>? = null
)
