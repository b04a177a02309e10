package com.heytap.store.homemodule.data

import androidx.annotation.Keep

/** A new product of the multimedia card: its media and its reservation. */
@Keep
class NewProduct(var mediaType: Int = 0, var mediaList: List<MediaInfo>? = null, var subscribe: NewProductSubscribe? = null)

/** The reservation of a new product: its button, whether and how many have booked, what a booking opens. */
@Keep
class NewProductSubscribe(
    var btnText: String = "",
    /** The button's colour; several colours come comma separated. */
    var btnColor: String = "",
    /** [SubscribeBean.STATE_BOOKED] once booked. */
    var isBooked: Int = 0,
    var isAdvance: Int = 0,
    var bookNum: Int = 0,
    var goodsSpuId: String = "",
    var skuId: Int = 0,
    /** Where the button sits: [SubscribeBean.CARD_GRAVITY_CNETER] centred, else on the right. */
    var cardGravity: Int = 0,
    var skuInfoList: List<SubscribeBean>? = null,
    var subscribeSuccessfulJump: Boolean = false,
    var subscribeSuccessfulJumpLink: String = "",
    var subscribeSuccessfulRemindText: String = "",
    var subscribeSuccessfulButtonEnabled: Boolean = false,
    var subscribedJumpLink: String = "",
    var subscribedButtonText: String = ""
)

/** One SKU that can be reserved. */
@Keep
class SubscribeBean(
    var spuId: String? = null,
    var skuId: String? = null,
    var firstCategory: String? = null,
    var secondCategory: String? = null
) {
    companion object {
        const val STATE_BOOKED = 1
        const val CARD_GRAVITY_CNETER = 1
    }
}

/** A picture or video of a multimedia card. */
@Keep
class MediaInfo(var type: Int = 0, var video: String = "", var alphaVideo: String = "", var skipLink: String = "", var pic: String = "")

/** A live show: its room, state (1 live, 2 to come) and reservation. */
@Keep
class LiveInfoForm(
    var roomId: Long = 0,
    var title: String = "",
    var link: String = "",
    var account: String = "",
    var steamId: Long = 0,
    var streamCode: String = "",
    var status: Int = 0,
    /** 1 booked. */
    var isBooked: Int = 0,
    var isAdvance: Int = 0,
    var listPicUrl: String = "",
    var planStartTime: Long = 0,
    var nowTime: Long = 0,
    var viewNum: Long = 0,
    var moduleName: String = ""
) {
    /** When the data arrived (elapsedRealtime), to count the time since. */
    var getDataTime: Long = 0
}

/** What lies on a hot zone picture: link zones, reserve buttons, gifs and goods carousels. */
@Keep
class HotZoneInfo(
    var hotZoneLink: List<HotZoneLinkEntity>? = null,
    var hotZoneSubscribe: List<HotZoneSubscribeEntity>? = null,
    var hotZoneGif: List<HotZoneGifEntity>? = null,
    var hotZoneRecommendGoods: List<HotZoneRecommendGoodsEntity>? = null
)

/** A picture (gif) on a hot zone picture, placed in fractions of its size. */
@Keep
class HotZoneGifEntity(var link: String = "", var xPercent: Float = 0f, var yPercent: Float = 0f, var wPercent: Float = 0f)

/** One zone on a hot zone picture, in fractions of its size, and the link it opens. */
@Keep
class HotZoneLinkEntity(
    var xPercent: Float = 0f,
    var yPercent: Float = 0f,
    var wPercent: Float = 0f,
    var hPercent: Float = 0f,
    var value: String = ""
)

/** A goods carousel on a hot zone picture: its pictures, placed in fractions of the picture's size. */
@Keep
class HotZoneRecommendGoodsEntity(var xPercent: Float = 0f, var yPercent: Float = 0f, var wPercent: Float = 0f, var picLink: List<String>? = null)

@Keep
class ProductInfosBean(var video: String? = null)

/** The playing state of a banner video. */
class VideoState(var url: String = "", var position: Int = 0) {
    companion object {
        const val PLAY_STATUS_END = 4
    }
}
