package com.heytap.store.homemodule.data

import android.view.View
import androidx.annotation.Keep

/**
 * An ad floating over the home: the bottom bubble (from /configs/web/bubble), shown at the bottom or,
 * with a [jumpType], as a guide bubble pointing at a bottom tab; or the new user's floating icon (from
 * the new-user icons).
 */
@Keep
class FloatingAdData(
    val id: Long,
    val type: Int,
    val text: String,
    val link: String,
    val imageUrl: String,
    val buttonText: String,
    val moduleName: String,
    /** Whether the ad offers a close button. */
    val showCloseBtn: Boolean
) {
    var bubbleSceneType: Int = 0
    var moduleCode: String = ""
    var adDetail: String = ""
    var jumpType: String? = null
    var initUrl: String? = null
    var slideUrl: String? = null
    var underwrittenGoodsUrlList: List<String>? = null
    var countdown: Int = 0
    var countdownText: String? = null
    var countdownColor: String? = null
    var countdownTextColorValue: String? = null
    var textLocation: List<HomeBottomAdData.TextLocation>? = null
    var buttonTextColor: String = ""
    var buttonBgColor: String = ""
    var bgColorValue: String = ""
    var bgImageUrl: String = ""
    var bgType: Int = BG_HALF_IMAGE
    var removeMargin: Boolean = false
    var transparent: String? = null
    var mediaDigitalAdId: String? = null
    var mediaDigitalAdName: String? = null
    var skuId: String? = null
    var addetail: String = ""
    var attach: String = ""
    var attachTwo: String = ""

    /** Points at a bottom tab (named by [jumpType]) instead of standing at the bottom. */
    val isGuideMode: Boolean get() = !jumpType.isNullOrBlank()

    /** A picture bubble: a big picture ([initUrl], with goods) that turns small ([slideUrl]) on scrolling. */
    val isAnimImgStyle: Boolean get() = type == TYPE_ANIM_IMG || type == TYPE_ANIM_IMG_NO_GOODS

    /** A bubble needs a style to be drawn. */
    val isTypeValid: Boolean get() = type > 0

    val countSymbol: String get() = COUNT_SYMBOL

    /** Where the countdown stands in [text]; -1 when it has none. */
    val countDownIndex: Int get() = text.indexOf(COUNT_SYMBOL)

    /** A countdown bubble whose time is over and has nothing to show after it. */
    val isInvalidCount: Boolean get() = countDownIndex >= 0 && countdown <= 0 && countdownText.isNullOrBlank()

    val isFullBackGround: Boolean get() = bgType == BG_FULL_IMAGE
    val isPureBackGround: Boolean get() = bgType == BG_PURE_IMAGE
    val isBoundBackGround: Boolean get() = bgType == BG_BOUND

    /** A picture-only bubble shows no text. */
    val bubbleTextVisible: Int get() = if (isFullBackGround || isPureBackGround) View.GONE else View.VISIBLE

    val buttonVisibility: Int get() = if (buttonText.isBlank() || isFullBackGround || isPureBackGround) View.GONE else View.VISIBLE

    companion object {
        const val COUNT_SYMBOL = "{countdown}"
        const val TYPE_ANIM_IMG = 11
        const val TYPE_ANIM_IMG_NO_GOODS = 12
        const val BG_HALF_IMAGE = 0
        const val BG_FULL_IMAGE = 1
        const val BG_PURE_IMAGE = 2
        const val BG_BOUND = 3

        fun fromHomeFloatingData(bubble: HomeBottomAdData.Bubble?, moduleName: String): FloatingAdData? = bubble?.let {
            FloatingAdData(it.id ?: -1L, it.type ?: 0, it.text ?: "", it.link ?: "", it.leftIcon ?: "", it.buttonText ?: "",
                moduleName, it.showCloseBtn).apply {
                bubbleSceneType = it.bubbleSceneType
                adDetail = it.link ?: ""
                jumpType = it.jumpType
                initUrl = it.initUrl
                slideUrl = it.slideUrl
                underwrittenGoodsUrlList = it.underwrittenGoodsUrlList
                countdown = it.countdown
                countdownText = it.countdownText
                countdownColor = it.countdownColor
                countdownTextColorValue = it.countdownTextColorValue
                textLocation = it.textLocation
                buttonTextColor = it.buttonTextColor ?: ""
                buttonBgColor = it.buttonBgColor ?: ""
                bgColorValue = it.bgColorValue ?: ""
                bgImageUrl = it.bgImageUrl ?: ""
                bgType = it.bgType
                removeMargin = it.removeMargin
                transparent = it.transparent
                mediaDigitalAdId = it.mediaDigitalAdId
                mediaDigitalAdName = it.mediaDigitalAdName
                skuId = it.skuId
                addetail = it.addetail ?: ""
                attach = it.attach ?: ""
                attachTwo = it.attachTwo ?: ""
            }
        }

        fun fromIconDetails(details: IconDetails?, showCloseBtn: Boolean): FloatingAdData? = details?.let {
            FloatingAdData(it.id ?: -1L, 0, it.title ?: "", it.link ?: "", it.url ?: "", "", "", showCloseBtn).apply {
                adDetail = it.link ?: ""
            }
        }
    }
}
