// The payment server's JSON answers and the pay messages the pages hand over.
package com.heytap.store.payment.data

/** Whether an order is paid, and its link when it is. */
class CheckPayStatus(val code: Int = 0, val data: Data? = null) {
    class Data(val paid: Boolean = false, val link: String? = null)
}

/** The wallet's pay page and its SDK parameters. */
class HeyTapPayParams(val jumpUrl: String? = null, val sdk: String? = null)

/** WeChat's pay request, as the server signs it. */
class WechatPayModel {
    var appid: String? = null
    var partnerid: String? = null
    var prepayid: String? = null
    @com.google.gson.annotations.SerializedName("package")
    var packageX: String? = null
    var noncestr: String? = null
    var timestamp: String? = null
    var sign: String? = null
}

/** The cashier's payment list: each method with its amount, instalment plans and recommended channels. */
class PaymentsListBean {
    class DetailsBean {
        class PaymentListFormBean {
            var paymentCode: String = ""
            var amount: Double = 0.0
            var recommendation: Recommendation? = null

            class Recommendation(var payMethod: List<String>? = null)

            class FenQiParamsFormBean {
                var fqType: Int = 2
                var sxh: Int = 0
                var qiShu: String = ""
                var eachFee: Double = 0.0
                var eachRate: Double = 0.0
                var isFree: Int = 0
                var selected: Boolean = false
            }
        }
    }
}
