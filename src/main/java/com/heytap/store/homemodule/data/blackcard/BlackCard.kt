package com.heytap.store.homemodule.data.blackcard

import androidx.annotation.Keep

/** The member's VIP state (GET /vip/member/vipUser/info). */
@Keep
class BlackCardUserVipInfo(var code: Int = 0, var msg: String? = null, var errorMessage: String? = null, var data: VipInfo? = null) {
    /** status: 0 not a member, 1 member, 2 frozen; actDetailbenefitCount: cash gifts left. */
    @Keep
    class VipInfo(var status: Int = 0, var actDetailbenefitCount: Int = 0)
}

/** The black-card member details (GET /users/web/member/blackInfoDetail). */
@Keep
class BlackMemberDetailResponse(var code: Int = 0, var data: BlackMemberDetailVo? = null)

/** status: 1 an active black-card member; btnInfo: the card's price and button. */
@Keep
class BlackMemberDetailVo(var status: Int = 0, var btnInfo: BtnInfo? = null) {
    @Keep
    class BtnInfo(
        var btnText: String = "",
        var price: String? = null,
        var originalPrice: String? = null,
        var currencyTag: String? = null,
        var link: String = "",
        /** The card product bought by the buy button. */
        var skuId: Long? = null
    )
}
