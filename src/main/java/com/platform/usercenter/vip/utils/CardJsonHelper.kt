/*
 * Turns home-page card JSON into typed card objects: the Gson from getGson deserializes any value
 * declared as VipHomeDto.HomeDto through a deserializer that reads the object's cardCode and hands
 * the whole object to a plain Gson with the matching class from CARD_CLASSES. Cards with a
 * missing, non-primitive or unlisted code become a plain HomeDto.
 */
package com.platform.usercenter.vip.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.platform.usercenter.vip.data.vo.CarouselCardDto
import com.platform.usercenter.vip.data.vo.CouponCardDto
import com.platform.usercenter.vip.data.vo.GameRightCardDto
import com.platform.usercenter.vip.data.vo.HuodongCenterCardDto
import com.platform.usercenter.vip.data.vo.NewerGiftCardDto
import com.platform.usercenter.vip.data.vo.VipHomeDto
import com.platform.usercenter.vip.data.vo.VipHomeFeatureTaskDto
import com.platform.usercenter.vip.data.vo.VipHomeOfflineStoreDto

/** Reads the home page's cards, each by its cardCode into the class that shows it. */
object CardJsonHelper {
    /** The card class of each cardCode; a code not named here stays a plain HomeDto (the empty card). */
    @JvmField
    val CARD_CLASSES: Map<String, Class<out VipHomeDto.HomeDto>> = mapOf(
        "USER_DEVICE_INFO" to VipHomeDto.UserDeviceInfoDto::class.java,
        "MEMBER_CARD_INFO" to VipHomeDto.MemberCardInfoDto::class.java,
        "OPPO_MEMBER_INFO" to VipHomeDto.OppoMemberInfoVo::class.java,
        "UNSLIDE" to VipHomeDto.UnSlideDto::class.java,
        "SPECIAL_AREA_ONE" to VipHomeDto.SpecialAreaOneDto::class.java,
        "SPECIAL_AREA_TWO" to VipHomeDto.SpecialAreaTwoDto::class.java,
        "CUSTOM" to VipHomeDto.CustomDto::class.java,
        "DOWN_SLIDE" to VipHomeDto.RightsSlideDto::class.java,
        "RIGHTS_SLIDE" to GameRightCardDto::class.java,
        "COUPONS" to CouponCardDto::class.java,
        "SLIDE" to HuodongCenterCardDto::class.java,
        "NEWER_GIFT" to NewerGiftCardDto::class.java,
        "RESOURCE_SWIPER" to CarouselCardDto::class.java,
        "STORE" to VipHomeOfflineStoreDto::class.java,
        "TASK" to VipHomeFeatureTaskDto::class.java,
    )

    /**
     * Has no adapter for HomeDto, so parsing the chosen class does not loop back into the
     * deserializer; HomeDto values nested inside a card are therefore read only as their declared
     * type.
     */
    private val plainGson = Gson()

    private val gson: Gson = GsonBuilder().registerTypeAdapter(VipHomeDto.HomeDto::class.java,
        JsonDeserializer { json, _, _ ->
            val code = json.asJsonObject.get("cardCode")?.takeIf { it.isJsonPrimitive }?.asString
            // A missing or non-primitive code gives a null key, whose lookup is null, so it falls
            // back to HomeDto as well.
            plainGson.fromJson(json, CARD_CLASSES[code] ?: VipHomeDto.HomeDto::class.java)
        }).create()

    @JvmStatic
    fun getGson(): Gson? = gson
}
