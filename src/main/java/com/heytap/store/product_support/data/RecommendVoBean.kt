/*
 * Gson models of the recommendation answer, one class per JSON object, with field names matching
 * its keys. Gson builds each object through its no-argument constructor, so a key the answer lacks
 * keeps the initial value given here, and nullable fields read null. recommendJsonToBean builds
 * the cards from these classes, and VipDiscountsVo and BannerInfoVO are shared directly with the
 * card model.
 */
package com.heytap.store.product_support.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The recommendation endpoint's JSON answer: one entry of request-level ids and its cards. */
class RecommendVoBean {
    var code: Int = 0
    /**
     * Each entry pairs request-level ids with a list of cards in productDetailss.
     */
    var data: List<RecommendVoDetail>? = null
}

class RecommendVoDetail {
    /**
     * The name must stay as spelled, since Gson matches it to the JSON key.
     */
    var productDetailss: List<RecommendVoProduct>? = null
    var transparent: String? = null
    var contentTransparent: String? = null
    var searchId: String? = null
    var sceneId: String? = null
    var expId: String? = null
    var strategyId: String? = null
    var logId: String? = null
    var recommendation: Boolean = false
}

class RecommendVoProduct {
    var id: Long? = null
    var skuId: Long? = null
    var title: String? = null
    var url: String? = null
    var link: String? = null
    var priceInfo: RecommendPriceInfo? = null
    var isLogin: Int? = null
    var heytapInfo: String? = null
    var nameLabel: String? = null
    var namePrefixLabel: MutableList<String>? = null
    var activityList: List<GoodsActivityInfoJsonBean>? = null
    var secondTitle: String? = null
    var weight: Int? = null
    var retrieveId: String? = null
    var vipDiscounts: VipDiscountsVo? = null
    var placeholderLabel: PlaceholderLabel? = null
    /**
     * Defaults to 1 when the key is absent, the same default as the card's recommendType.
     */
    var recommendType: Int = 1
    var informationFlowThreadVO: InformationFlowThread? = null
    var liveInfoVO: LiveInfo? = null
    var bannerInfoVO: MutableList<BannerInfoVO>? = null
}

class RecommendPriceInfo {
    var marketPrice: String? = null
    var buyPrice: String? = null
    var originalPrice: String? = null
    var price: String? = null
    var prefix: String? = null
    var suffix: String? = null
}

class GoodsActivityInfoJsonBean {
    var activityInfo: String? = null
    var type: Int = -1
    var logo: String? = null
    var color: String? = null
    var level: Int = 0
}

class PlaceholderLabel {
    var activityInfo: String? = null
    var type: Int = -1
}

class InformationFlowThread {
    var avatar: String? = null
    var content: String? = null
    var completeCover: String? = null
    var imageType: Int = 0
    var liveImageVideoPath: String? = null
    var type: Int = 0
    var tid: String? = null
    var title: String? = null
    var uid: String? = null
    var userName: String? = null
    var praiseStatus: Int = 0
    var praiseNum: Long = 0
    var link: String? = null
    var videos: List<Video>? = null
}

class Video {
    var cover: String? = null
    var url: String? = null
    /**
     * Spelled blurCover here, while the card's video model uses blur_cover.
     */
    var blurCover: String? = null
    var width: Int? = null
    var height: Int? = null
    var duration: Long? = null
}

class LiveInfo {
    /**
     * Gson reads the JSON keys isBooked and isAdvance into these private fields, and the functions
     * below return them as Int.
     */
    @SerializedName("isBooked") private var booked: Int = 0
    @SerializedName("isAdvance") private var advance: Int = 0
    fun isBooked() = booked
    fun isAdvance() = advance
    var viewNum: Int = 0
    var accountLogo: String? = null
    var account: String? = null
    var streamCode: String? = null
    var title: String? = null
    var steamId: Long = 0
    var link: String? = null
    var roomId: Long = 0
    /** Milliseconds, as text. */
    var planStartTime: String? = null
    /**
     * Text as well, like planStartTime; the card model stores both times as Long.
     */
    var nowTime: String? = null
    var status: Int = 0
    var pullUrl: String? = null
    var pullType: Int = 0
    var posterUrl: String? = null
    var introduction: String? = null
    var listPicUrl: String? = null
}

/**
 * Serializable because the card model holds a list of it.
 */
class BannerInfoVO : Serializable {
    var title: String? = null
    var link: String? = null
    var pic: String? = null
    var video: String? = null
    var adId: String? = null
}

/** The answer to liking a post. */
class LikePriseDataBean {
    var code: Int = 0
    var message: String = ""
    /**
     * Null when the answer carries no data value.
     */
    var data: Boolean? = null
}
