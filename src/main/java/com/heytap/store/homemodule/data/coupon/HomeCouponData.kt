package com.heytap.store.homemodule.data.coupon

import androidx.annotation.Keep
import com.heytap.store.homemodule.data.protobuf.CouponsResult

/** A coupon of the coupons list (GET /users/web/couponsCenter/getPurposeCouponsApp), as the server sends it. */
@Keep
class CouponInfo(
    var id: Long = 0,
    var couponActivityId: Long = 0,
    var couponMid: String = "",
    var type: Int = 0,
    var title: String = "",
    var amount: String = "",
    var discountFee: String? = null,
    var currencyTag: String? = null,
    var pricePrefix: String? = null,
    var priceSuffix: String? = null,
    var useCondition: String = "",
    var useScope: String = "",
    var effectUseTime: String = "",
    var drawCondition: Int? = null,
    var cashGiftNum: Int? = null,
    var credits: Int = 0,
    var memberType: String = "",
    var link: String = "",
    var seq: Int = 0,
    /** 0 can be drawn, 1 drawn out, 2 drawn by this user. */
    var status: Int = 0
)

@Keep
class HomeGetCouponListResponse(var code: Int? = null, var data: List<CouponInfo>? = null)

/** A coupon as a coupon card shows it: the server's coupon with its action and the request it came from. */
class HomeCouponData(
    val code: String,
    val tagOnly: String,
    val id: Long,
    val couponActivityId: Long,
    val couponMid: String,
    val type: Int,
    val title: String,
    var amount: String,
    val discountFee: String?,
    val currencyTag: String?,
    val pricePrefix: String?,
    var priceSuffix: String?,
    val useCondition: String,
    val useScope: String,
    val effectUseTime: String,
    val drawCondition: Int?,
    val cashGiftNum: Int?,
    val credits: Int,
    val memberType: String,
    val link: String,
    val seq: Int
) {
    var action: String = ""
    var actionDisable: Boolean = false
    var got: Boolean = false
    var goToLink: Boolean = false
    var blackCardChangeSuccess: Boolean = false

    /** A coupon for black-card members only, drawn with their cash gifts. */
    val isBlackCardCoupon: Boolean get() = memberType.isNotBlank()
    val isBlackCardChangeSuccess: Boolean get() = blackCardChangeSuccess
    val isGot: Boolean get() = got

    /** Nothing to press once drawn with no page to go to. */
    fun isActionHidden(): Boolean = got && !goToLink

    companion object {
        fun fromCouponInfo(code: String, tagOnly: String, info: CouponInfo) = HomeCouponData(
            code, tagOnly, info.id, info.couponActivityId, info.couponMid, info.type, info.title, info.amount,
            info.discountFee, info.currencyTag, info.pricePrefix, info.priceSuffix, info.useCondition, info.useScope,
            info.effectUseTime, info.drawCondition, info.cashGiftNum, info.credits, info.memberType, info.link, info.seq
        ).apply {
            got = info.status == 2
            goToLink = got
            actionDisable = info.status == 1
        }
    }
}

/** The answer to drawing one coupon. errorTypeLocal: 0 drawn, 1 and 7 none left, 5 drawn before. */
class HomeGetCouponResult(
    val code: String,
    val couponActivityId: Long,
    val success: Boolean,
    val errorTypeLocal: Int,
    val errorMessage: String
) {
    var drawCondition: Int = -1
    var showDialog: Boolean = false
    var positiveText: String = ""
    var negativeText: String = ""
    var link: String = ""

    companion object {
        fun fromGetCouponResponse(result: CouponsResult, code: String, couponActivityId: Long): HomeGetCouponResult {
            val success = result.meta?.code == 200
            return HomeGetCouponResult(code, couponActivityId, success, if (success) 0 else result.errorType ?: 0,
                result.meta?.errorMsg ?: "")
        }
    }
}

/** The card styles of the coupon card. */
enum class CouponCardType(val value: Int) {
    FULL_RED(1), FULL_RED_OUT_OF_DATE(2), FULL_GOLDEN(3), FULL_GOLDEN_OUT_OF_DATE(4),
    HALF_RED(5), HALF_RED_OUT_OF_DATE(6), HALF_GOLDEN(7), HALF_GOLDEN_OUT_OF_DATE(8),
    MULTI_RED(9), MULTI_RED_OUT_OF_DATE(10), MULTI_GOLDEN(11), MULTI_GOLDEN_OUT_OF_DATE(12),
    HALF_COUPON_OUT_OF_DATE(13), FULL_COUPON_ONE_DATA(14)
}

/** Coupon lists kept by request code. */
class CouponCacheMap<T> : HashMap<String, T>()
