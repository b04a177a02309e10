package com.heytap.store.homemodule.data

import androidx.annotation.Keep
import com.heytap.store.homemodule.data.blackcard.BlackMemberDetailVo

/** One component of a home feed (modelCode picks its card), as the advert endpoints send it. */
@Keep
open class HomeDataBean(
    var componentCode: String = "",
    var details: List<HomeItemDetail>? = null,
    var title: String = "",
    var headerInfo: HomeItemHeaderInfo? = null,
    var modelCode: Int = 0,
    var width: Int = 0,
    var height: Int = 0,
    var moduleCode: String = "",
    var styleInfo: HomeItemStyleInfo? = null,
    var blackMemberDetailVo: BlackMemberDetailVo? = null,
    var extra: Any? = null,
    var seq: Int = 0,
    var deviceDetailData: DeviceDetailData? = null,
    var isLogin: Boolean = false,
    var timestamp: Long = 0,
    /** When the data was taken (the seckill card counts down from it). */
    var currentTime: Long = 0
) {
    var id: Int = 0
    /** Laid out for a tablet (set when the feed arrives). */
    var isPad: Boolean = false
    var clickReportBean: com.heytap.store.base.core.util.statistics.bean.SensorsBean? = null
    var exposureReportBean: com.heytap.store.base.core.util.statistics.bean.SensorsBean? = null
}

/** The components of one advert code, with paging. */
@Keep
open class HomeResponseData(
    var data: List<HomeDataBean>? = null,
    var pagination: Pagination? = null,
    var extra: Any? = null,
    var hasNext: Boolean = false,
    var current_screen_size: String = ""
) {
    var code: Int = 0

    /** Shown from the disk cache, not fresh from the server. */
    var cacheData: Boolean = false
}

@Keep
class Pagination(var page: Int = 1, var size: Int = 0, var total: Int = 0)

/** The device the user has, for the trade-in card. */
@Keep
class DeviceDetailData(var deviceName: String = "", var deviceModel: String = "", var deviceBrand: String = "", var deviceType: String = "")

@Keep
class DeviceRecycleBean

/** A component after the cloud rules ran on it: changed, removed or as it was. */
class HomeDataCheckResult(
    val hasChange: Boolean,
    val isRemove: Boolean,
    val homeComponent: org.json.JSONObject?,
    val failReason: String = ""
)

fun createNotChangeResult(component: org.json.JSONObject?) =
    HomeDataCheckResult(hasChange = false, isRemove = false, homeComponent = component)
