package com.heytap.store.product_support.data

import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import java.io.Serializable

/**
 * What one feed (a tab of the multi feed, or the single feed) asks the recommendation endpoint for,
 * and how its cards show.
 */
class RecommendTabEntity(
    val tabTitle: String = "",
    val secondTitle: String = "",
    /** The feed's code on the recommendation server. */
    val linkCode: String = "",
    /** The page that shows the feed ("homePage", ...). */
    val showArea: String = "",
    /** 2 shows one product a row, else two. */
    val cardType: Int = 0,
    val showInterested: Boolean = false,
    val skuId: String? = null,
    val goodsSourceType: String? = null,
    /** The module's title, sent as the requesting module's name. */
    title: String = "",
    val moduleCode: String? = null,
    val showPrice: Int? = null,
    val goodsLabelSwitch: Int? = null,
    val isAdDetailJump: Boolean = false,
    val contentSensorId: String = "",
    val informationId: String = "",
    val goodsNameType: Int = 1,
    val goodsPicType: Int = 0,
    val goodsPrefix: Int? = null,
    val goodsLabelSwitches: Int? = null,
    val showGoodsSlogan: Boolean = true,
    val titleShowStyleNumber: Int = 2,
    val source: String = "",
) : Serializable {
    val sourceType: String? get() = goodsSourceType
    val requestModuleName: String = title
    /** The tab's label. */
    val title: String get() = tabTitle
    val requestModuleCode: String? get() = moduleCode
    val labelSwitch: Int? get() = showPrice
    val isProductDetail: Boolean get() = isAdDetailJump
    val contentSectionId: String get() = contentSensorId
    val infoFlowId: String get() = informationId
    val isShowGoodsSlogan: Boolean get() = showGoodsSlogan
    val sceneReveal: String get() = source
    /** Whether the server tells members and others apart (not set by the pages). */
    var identityDistinct: String? = null
}

/** The single feed's data: the signed-in state, its request and its report fields. */
class SingleRecommendEntity(val isLogin: Boolean, val tabData: RecommendTabEntity, val reportData: RecommendReportData)

/** The multi feed's data: its pager's id, its tabs, the tab to show and the report fields. */
class MultiRecommendEntity(
    val viewPagerId: Int,
    val tabs: List<RecommendTabEntity>,
    val selectPosition: Int,
    val reportData: RecommendReportData,
)

/** The report fields of a feed's module. */
class RecommendReportData(
    val moduleName: String = "",
    val sectionId: String = "",
    val moduleCode: String = "",
    val attach: String? = null,
    val attach2: String? = null,
    val weight: String? = null,
    val isProductDetail: Boolean = false,
    val omsId: String = "",
    val seq: Int? = null,
    fromStayStrategy: Boolean = false,
    exitSource: String? = null,
    var position: Int = 0,
    val isFromHomePage: Boolean = false,
) : Serializable {
    /** Whether the feed was refreshed by the please-stay strategy, and why the user was leaving. */
    var fromStrategy: Boolean = fromStayStrategy
    var exitSource: String = exitSource ?: ""
    var adDetail: String = ""
    var clickReportBean: SensorsBean? = null
    var exposureReportBean: SensorsBean? = null
}
