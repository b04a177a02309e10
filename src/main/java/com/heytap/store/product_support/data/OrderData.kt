package com.heytap.store.product_support.data

/** What a product card's button hands to its dispatcher. */
class OrderParamsData(
    var id: String? = null,
    var skuId: String = "",
    var quantity: Int = 1,
    var secKillId: String? = null,
    var pingouId: String? = null,
    var crowdFundingId: String? = null,
    var crowdFundingType: String? = null,
)

/** The outcome a dispatcher reports: [success] means an answer arrived, [code] is the server's result. */
class OrderResponseData {
    var success: Boolean = false
    var type: Int = 0
    var code: Int = 0
    var errorMessage: String = ""
    var throwable: Throwable? = null
    var buttonType: Int = 0
    var cartId: String = ""
    var cartDraftMark: String = ""
}

/** Which action a response answers. */
object OrderType {
    const val ORDER_TYPE_ADD_CART = 1
    const val ORDER_TYPE_BUY = 2
    const val ORDER_TYPE_PRE_SELL = 3
    const val ORDER_TYPE_PRE_ORDAIN = 4
    const val ORDER_TYPE_ARRIVAL_NOTICE = 5
    const val ORDER_TYPE_INTEGRAL_ORDER = 6
    const val GO_LINK = 7
    const val CONTRACT = 8
}
