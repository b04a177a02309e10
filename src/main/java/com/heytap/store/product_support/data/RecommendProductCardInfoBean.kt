/*
 * Card models of the recommendation feed, which getRecommendData emits after recommendJsonToBean
 * has converted the answer. Each card carries its display fields, request-level ids for reports,
 * and nested data for a post, a live stream or banners, matched to recommendType. itemType exposes
 * recommendType, so a multi-type adapter picks each card's layout. The nested types here are
 * Serializable as well as the card.
 */
package com.heytap.store.product_support.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.heytap.store.business.component.entity.BannerEntity
import java.io.Serializable

/** One card of the recommendation feed: a product (type 1), a post (2), a live stream (3) or banners (4). */
class RecommendProductCardInfoBean : MultiItemEntity, Serializable {
    /**
     * -1 means no id was set.
     */
    var id: Long = -1
    var skuId: Long = 0
    var title: String = ""
    var picUrl: String = ""
    var link: String = ""
    var leftPrice: String = ""
    var rightPrice: String = ""
    var prefix: String = ""
    var suffix: String = ""
    var needLogin: Boolean = false
    var heytapInfo: String = ""
    var nameLabel: String = ""
    var namePrefixLabel: MutableList<String>? = null
    var activityList: List<ProductCardActivity>? = null
    var secondTitle: String = ""
    var weight: Int = 0
    var transparent: String = ""
    var contentTransparent: String = ""
    /**
     * The same names sit on RecommendVoDetail, the request-level entry of the answer.
     */
    var searchId: String = ""
    var sceneId: String = ""
    var expId: String = ""
    var strategyId: String = ""
    var retrieveId: String = ""
    var logId: String = ""
    var recommendation: Boolean = false
    /**
     * A Java-style getter for recommendation; isProductDetail, isSubscribe and isCanSubscribe
     * follow the same pattern.
     */
    val isRecommendation: Boolean get() = recommendation
    var vipDiscounts: VipDiscountsVo? = null
    var placeholderLabel: ProductCardActivity? = null
    /**
     * The default 1 makes a card with no type set a product card.
     */
    var recommendType: Int = 1
    var informationFlowThreadVO: InformationFlowThreadVOBean? = null
    var liveInfoVO: LiveInfoVoBean? = null
    var bannerInfoVO: MutableList<BannerInfoVO>? = null
    /** The banners as the banner card built them, and the page it showed last (-1: none yet). */
    var bannerEntity: BannerEntity? = null
    var bannerInfoVOPos: Int = -1
    /** Discount labels of a product-detail card: (label weight, text). */
    var discountLabels: List<Pair<Int, String>> = emptyList()
    /**
     * By default the second title shows and the title is capped at two lines.
     */
    var showSecondTitle: Boolean = true
    var titleMaxLine: Int = 2
    var productDetail: Boolean = false
    val isProductDetail: Boolean get() = productDetail

    /**
     * Returns recommendType unchanged, so an unknown type reaches the adapter as it is.
     */
    override val itemType: Int get() = recommendType
}

/** An activity label of a product card. */
class ProductCardActivity : Serializable {
    var activityInfo: String = ""
    /**
     * -1 until a type is set.
     */
    var type: Int = -1
    var logo: String = ""
    var color: String = ""
    var level: Int = 0
}

class VipDiscountsVo : Serializable {
    var label: String? = null
    var price: String? = null
}

class InformationFlowThreadVOBean : Serializable {
    var avatar: String = ""
    var content: String = ""
    var cover: String = ""
    var imageType: Int = 0
    var liveImageVideoPath: String = ""
    /** 0 a picture post, else a video post. */
    var type: Int = 0
    var tid: String = ""
    var title: String = ""
    var uid: String = ""
    var userName: String = ""
    /** 0 not liked, 1 liked. */
    var praiseStatus: Int = 0
    var praiseNum: Long = 0
    var link: String = ""
    var videos: MutableList<InformationVideoBean>? = null
}

class InformationVideoBean : Serializable {
    var cover: String = ""
    var url: String = ""
    var blur_cover: String = ""
    var width: Int = 0
    var height: Int = 0
    var duration: Long = 0
}

class LiveInfoVoBean : Serializable {
    var subscribe: Boolean = false
    val isSubscribe: Boolean get() = subscribe
    var canSubscribe: Boolean = false
    val isCanSubscribe: Boolean get() = canSubscribe
    /**
     * Nullable, unlike the other counts, so a missing viewer count can be told apart from zero.
     */
    var lookNum: Int? = null
    var accountLogo: String = ""
    var accountName: String = ""
    var streamCode: String = ""
    var title: String = ""
    var streamId: Long? = null
    var streamJumpUrl: String = ""
    var roomId: Long = 0
    /**
     * Numbers here, while LiveInfo carries these times as text.
     */
    var planStartTime: Long = 0
    var nowTime: Long = 0
    /** 1 and 2 live, 3 not started. */
    var status: Int = 0
    var pullUrl: String = ""
    var pullType: Int = 0
    var posterUrl: String = ""
    var introduction: String = ""
    var backgroundUrl: String = ""
}
