package com.heytap.store.homemodule.data

import android.graphics.Point

import androidx.annotation.Keep
import com.heytap.store.base.core.util.statistics.bean.SensorsBean

/** One entry of a home component: a picture, a product, a link, a live show, as the advert endpoints send it. */
@Keep
open class HomeItemDetail(
    var id: Long = 0,
    var backgroundColor: String = "",
    var backgroundPic: String = "",
    var backgroundPicJson: String = "",
    var pic: String = "",
    var picJson: String = "",
    var cardSpecialInfo: CardSpecialInfo? = null,
    var newsTitleForm: NewsTitleForm? = null,
    var width: Int = 0,
    var height: Int = 0,
    var goodsForm: GoodsDetailInfo? = null,
    var tags: List<String>? = null,
    var isLogin: Boolean = false,
    var jsonValue: String = "",
    var labelDetailsInfo: LabelDetailsInfo? = null,
    var link: String = "",
    var linkType: Int = 0,
    var nameLabel: String = "",
    var labelType: Int = 0,
    var labelStyle: Int = 0,
    var newProduct: NewProduct? = null,
    var picLinks: List<PicLinkDetail>? = null,
    var sourceType: Int = 0,
    var secondTitle: String = "",
    var showFirst: Boolean = false,
    var showSecond: Boolean = false,
    var showThird: Boolean = false,
    var title: String = "",
    var titleStyle: Int = 0,
    var video: String = "",
    var alphaVideo: String = "",
    var alpha: Float = 1f,
    var alphaScale: Float = 1f,
    var ratio: Int = 0,
    var sensorId: String = "",
    var contentSensorId: String = "",
    var exposed: Boolean = false,
    var extra: String? = null,
    var loop: Boolean = false,
    var liveInfoForm: LiveInfoForm? = null,
    var liveInfoForms: List<LiveInfoForm>? = null,
    var purposeId: String = "",
    var priority: Int = 0,
    var weight: Int = 0,
    var level: Int = 0,
    var extraData: Any? = null,
    var count: Int? = null,
    var clickable: Boolean = true,
    var advertPendantInfo: AdvertPendantInfo? = null,
    var maxCount: Int? = null,
    var goodGridDetails: List<HomeItemDetail>? = null,
    var hotZone: HotZoneInfo? = null,
    var columns: Int = 0,
    var creditsExpansionActivityId: String = "",
    var creditsExpansionActivityName: String = "",
    var transparent: String = ""
) : Cloneable {
    var navigateStyle: Int? = null
    var groupId: Long = 0
    var gridType: Int = 0
    var cardType: Int = 0
    var goodsCardType: Int = 0
    var goodsPicType: Int = 0
    var rowNum: Int = 0
    var seq: Int = 0
    var position: Int = 0
    /** The items a split grid card holds (set by handleProductGrid). */
    var extendObj: List<HomeItemDetail>? = null
    var pendantShow: Int = 0
    var coverHead: Boolean = false
    var clickReportBean: SensorsBean? = null
    var exposureReportBean: SensorsBean? = null
    /** A recommend feed's: whether its cards offer "not interested", where its goods come from, its information flow. */
    var isShowNotInterestedButton: Boolean = false
    var goodsSourceType: String? = null
    var informationId: Long = 0

    /** A product grid holds its products in [goodGridDetails]. */
    val isHaveGrid: Boolean get() = !goodGridDetails.isNullOrEmpty()

    /** A shallow copy (the grid cards split one item into several). */
    public override fun clone(): HomeItemDetail = super.clone() as HomeItemDetail
}

/** A picture with its own link (hot zones, picture walls). */
@Keep
open class PicLinkDetail(var enabled: Boolean = false, var link: String = "", var pic: String = "")

/** The cards of a one-half block (live, seckill, plain). */
@Keep
class CardSpecialInfo(
    var cardSpecialDetails: List<CardSpecialDetail>? = null,
    /** A live card's state (1 live); a seckill card's server time, start and end. */
    var status: Int = 0,
    var curAt: Long = 0,
    var startAt: Long = 0,
    var endAt: Long = 0
)

@Keep
class CardSpecialDetail(var businessDetails: List<BusinessDetail>? = null)

/** A product of a special card: its picture, link and prices; for the trade-in card the device and its prices. */
@Keep
class BusinessDetail(var url: String = "", var price: String = "", var originalPrice: String = "", var text: String = "") {
    var productName: String? = null
    var maxSellPrice: String? = null
    var subsidyPrice: String? = null
    var currentDevice: Boolean? = null
    var recycleLink: String? = null
    var deviceName: String? = null
    var deviceType: String? = null
    var deviceBrand: String? = null
    var deviceModel: String? = null
}

/** The news ticker's lines (each with its logo for light and dark mode) and its "more" link. */
@Keep
class NewsTitleForm(
    var newsDetailss: List<Detail>? = null,
    var moreLink: String = "",
    var moreIsLogin: Int = 0
) {
    @Keep
    class Detail(
        var title: String = "",
        var link: String = "",
        var lightUrl: String = "",
        var darkUrl: String = ""
    )
}

/** A product of a card: prices, stock and the labels under it. */
@Keep
class GoodsDetailInfo(
    var skuId: Long? = null,
    var price: String? = null,
    var marketPrice: String = "",
    var originPrice: String? = null,
    var pricePrefix: String? = null,
    var priceSuffix: String? = null,
    var noStockType: Int = 0,
    var noStockStr: String? = null,
    var thirdTitle: String = "",
    var recommendReason: String? = null,
    var imageLabel: String = "",
    var nameLabel: String? = null,
    var heytapInfo: String? = null,
    var vipDiscounts: VipDiscounts? = null,
    var activityList: List<GoodsActivity>? = null,
    var extendList: List<String>? = null
) {
    var needShowVipLayout: Boolean = false
    var needDiscountLayout: Boolean = false
    var needHeyTapLayout: Boolean = false
    var needExtendLayout: Boolean = false
    val isNeedShowVipLayout: Boolean get() = needShowVipLayout
    val isNeedDiscountLayout: Boolean get() = needDiscountLayout
    val isNeedExtendLayout: Boolean get() = needExtendLayout
}

/** The member price of a product. */
@Keep
class VipDiscounts(var label: String = "", var price: String = "")

@Keep
class LabelDetailsInfo(var id: Int = -1, var name: String = "", var text: String = "", var color: String = "", var beginAt: Long = 0)

/** The pendant beside a component's title. */
@Keep
class AdvertPendantInfo(
    var id: Long? = null,
    var pendantIcon: String? = null,
    var pendantStyle: Int? = null,
    var pendantText: String? = null,
    var pendantLinks: String? = null,
    var pendantLogin: Boolean? = null
)

/** What a paging recommend card shows of each product. */
@Keep
class ItemConfig(var itemSize: Point?, var showTitle: Boolean = true, var showReason: Boolean = false, var showPrice: Boolean = true)

/** One page of the paging recommend card. */
@Keep
class HomePagingRecommendData(
    var currPage: Int,
    var row: Int,
    var col: Int,
    var itemConfig: ItemConfig,
    var details: List<HomeItemDetail>,
    var headerInfo: HomeItemHeaderInfo?,
    var moduleCode: String,
    var statisticTitle: String,
    var weight: Int
)

/** A promotion label of a product: its [type] (-1 is not shown) and text. */
@Keep
class GoodsActivity(var type: Int = 0, var activityInfo: String? = null)
