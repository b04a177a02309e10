package com.heytap.store.homemodule.data

import androidx.annotation.Keep
import com.heytap.store.base.core.util.statistics.bean.SensorsBean

/** The home's tabs (GET /configs/web/advert/210010). */
@Keep
class HomeTabResponseData(var code: Int = 0, var data: List<HomeTabItemBean>? = null)

/**
 * One tab of the home: contentType 1 a native feed of advert [nativePageId], 2 the web page at [link].
 */
@Keep
class HomeTabItemBean(
    var name: String = "",
    var link: String = "",
    var contentType: Int = 1,
    var nativePageId: String = "",
    var navigateThemePic: String? = null,
    var columnColor: String? = null,
    var navigateStyle: Int? = null,
    /** A picture tab: its picture, the one shown selected, and whether the tab's colour tints it. */
    var imageUrl: String = "",
    var selectImageUrl: String = "",
    var isUseFilterColor: Boolean = false
) {
    companion object {
        /** The recommend feed (advert 210001), the tab shown when no tabs came. */
        const val MAIN_PAGE_ID = "210001"

        @JvmStatic
        fun createMainItemTab() = HomeTabItemBean(name = "", nativePageId = MAIN_PAGE_ID)
    }
}

/** The home's recommend theme (advert 210002): the text colour of the feed. */
@Keep
class ThemeInfo(var pageTextColor: String = "", var iconStyle: String = "") {
    companion object {
        /** The theme in the first detail's jsonValue; a plain theme when there is none. */
        @JvmStatic
        fun fromHomeResponseData(data: HomeResponseData): ThemeInfo {
            val json = data.data?.firstOrNull()?.details?.firstOrNull()?.jsonValue
            return runCatching { com.google.gson.Gson().fromJson(json, ThemeInfo::class.java) }.getOrNull() ?: ThemeInfo()
        }
    }
}

/** A component's title row: title, colours, the "more" link and a pendant. */
@Keep
class HomeItemHeaderInfo(
    var title: String = "",
    var titleShow: Boolean = true,
    var titleStyle: Int = 0,
    var colorTitle: String = "",
    var colorScroll: String = "",
    var isShowMore: Boolean = false,
    var moreText: String = "",
    var moreLink: String = "",
    var moreIsLogin: Boolean = false,
    var isShowPic: Boolean = false,
    var pic: String = "",
    var picField: String = "",
    var picJson: String = "",
    var picJsonField: String = "",
    var picLink: String = "",
    var picTitle: String = "",
    var styleFillet: Int = 0,
    var backgroundColor: String = "",
    var backgroundPic: String = "",
    var showPrice: Int = 0,
    var fieldNumPerLine: Int = 0,
    var fieldShowLine: Int = 0,
    var pendantShow: Boolean = false,
    var advertPendantInfo: AdvertPendantInfo? = null
) {
    var clickReportBean: SensorsBean? = null
}

/** A component's look: background, how many items a line, which price and labels show. */
@Keep
class HomeItemStyleInfo(
    var backgroundColor: String = "",
    var backgroundPic: String = "",
    var pic: String = "",
    var picLink: String = "",
    var isShowPic: Int = 0,
    var showPrice: Int = 0,
    /** The paging recommend card's style: 0 pages of a grid, 1 large cards, 2 a scrolling row. */
    var goodsBannerStyle: Int = 0,
    var fieldNumPerLine: Int = 0,
    var fieldShowLine: Int = 0,
    var pendantShow: Int = 0,
    var advertPendantInfo: AdvertPendantInfo? = null,
    var goodsLabelSwitch: Int? = null,
    var showGoodsSlogan: Boolean? = null,
    var goodsPrefix: Int? = null,
    var goodsPicType: Int? = null,
    var goodsNameType: Int? = null,
    var goodsShowLine: Int? = null,
    var titleShowStyleNumber: Int? = null,
    var showDiscounts: Boolean? = null,
    var reservedBorder: Int? = null,
    var recycleUseScene: String? = null,
    var mediaPicShowLine: Int? = null,
    var isTopMargin: Int? = null,
    var informationStyle: Int? = null,
    var gridStyle: Int? = null,
    var couponsStyle: Int? = null,
    var cardType: Int? = null,
    var bannerHeight: Int? = null,
    var fieldMaxNum: Int? = null,
    var lanternStyle: Int? = null
)
