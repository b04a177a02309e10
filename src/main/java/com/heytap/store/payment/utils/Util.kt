/*
 * Payment helpers for the checkout screen. They decide whether a payment method or channel is
 * usable on this device by checking known codes and whether a required app is installed. They also
 * pick the recommended channel into PayParams, fill PayParams from an installment form, format
 * countdowns and prices, build a deep link into a WeChat mini program, and map payment codes to
 * display aliases. packPayParams sets recommendPayMethods and onlyOne, and
 * filterRecommendPayMethod later reads and overwrites them, so packPayParams must run first.
 * PayParams and the PayCheckDataBean list are mutated in place rather than returned.
 */
package com.heytap.store.payment.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Log

import com.heytap.store.base.core.util.DeviceInfoUtil
import com.heytap.store.base.core.util.deeplink.DeeplinkHelper
import com.heytap.store.pay.PayCheckDataBean
import com.heytap.store.payment.api.PayParams
import com.heytap.store.payment.data.PaymentsListBean
import com.heytap.store.payment.strategy.PayType
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.net.URLEncoder
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

object Util {
    /** 所有支付渠道代码，如果新增渠道，记得在这里也添加一下 */
    val allPayMethods = arrayOf(
        PayType.ALI_PAY.payMethod,
        PayType.WECHAT_PAY.payMethod,
        PayType.HUABEI_PAY.payMethod,
        PayType.HUABEI_BFQ_PAY.payMethod,
        PayType.GROUP_PAY.payMethod,
        PayType.CCBBANK_PAY.payMethod,
        PayType.UNIONPAY_OPPO_PAY.payMethod,
        PayType.UNIONPAY_YSF_PAY.payMethod,
        PayType.HEYTAP_FQ_PAY.payMethod,
        PayType.UP_PAY.payMethod
    )

    /**
     * Sets status on each bean in place; a null or empty list returns with no change. A code first
     * has to be in allPayMethods. For WECHAT_PAY and UP_PAY with a non-empty channel, the rules
     * differ by channel. "miniprogram" requires WeChat to be installed, whichever of the two codes
     * it is. "app" requires WeChat for WECHAT_PAY and the app checked by checkUPPayAppIsInstall
     * for UP_PAY. Any other channel keeps the membership result.
     */
    fun checkPayMethodIsSupport(
        activity: Activity,
        noSupportPay: MutableList<PayCheckDataBean>?
    ) {
        if (noSupportPay.isNullOrEmpty()) {
            return
        }
        noSupportPay.forEach {
            val paymentType = it.paymentType
            val paymentChannel = it.paymentChannel
            var supportPay = false
            if (paymentType.isNullOrEmpty()) {
                supportPay = false
            } else {
                supportPay = allPayMethods.contains(paymentType)
            }
            // Example: UP_PAY with channel "miniprogram" gets status true only if WeChat is
            // installed.
            if (supportPay && (paymentType == PayType.WECHAT_PAY.payMethod || paymentType == PayType.UP_PAY.payMethod)&& paymentChannel != null && paymentChannel.isNotEmpty()) {
                if (paymentChannel == "miniprogram") {
                    supportPay = checkWXAppIsInstall(activity)
                } else if (paymentChannel == "app") {
                    if (paymentType == PayType.WECHAT_PAY.payMethod) {
                        supportPay = checkWXAppIsInstall(activity)
                    } else {
                        supportPay = checkUPPayAppIsInstall(activity)
                    }
                }
            }
            it.status = supportPay
        }
    }

    fun checkWXAppIsInstall(context: Context): Boolean {
        // Creates a WeChat API object with a null app id just to query whether WeChat is
        // installed.
        return WXAPIFactory.createWXAPI(context, null).isWXAppInstalled
    }

    /*
     *  确定推荐渠道
     * */
    fun filterRecommendPayMethod(context: Context, params: PayParams) {
        // Resets both outputs first, so an empty list leaves no recommendation and overrides the
        // onlyOne value set by packPayParams.
        params.onlyOne = false
        params.lastRecommendPayMethod = ""
        val payMethods = params.recommendPayMethods
        if (payMethods.isNullOrEmpty()) {
            return
        }
        // A single recommended entry is accepted as-is, with no install check.
        if (payMethods.size == 1) {
            params.lastRecommendPayMethod = payMethods[0]
            params.onlyOne = true
        } else {
            // Entries are examined in order. A passing "miniprogram" entry returns at once, but
            // only for WECHAT_PAY or UP_PAY. The first "app" entry always ends the search,
            // recording "app" only if its check passes. Example: ["miniprogram","app"] for Alipay
            // skips miniprogram, then "app" passes by default. For WeChat pay without WeChat
            // installed, both entries fail and the result stays "".
            for (paymentChannel in payMethods) {
                // other pay methods count as supported for the "app" channel
                var supportPay = true
                if (paymentChannel == "miniprogram") {
                    if (params.payMethod == PayType.WECHAT_PAY.payMethod || params.payMethod == PayType.UP_PAY.payMethod) {
                        supportPay = checkWXAppIsInstall(context)
                        if (supportPay) {
                            params.lastRecommendPayMethod = paymentChannel
                            return
                        }
                    }
                }
                if (paymentChannel == "app") {
                    if (params.payMethod == PayType.UP_PAY.payMethod) {
                        supportPay = checkUPPayAppIsInstall(context)
                    } else if (params.payMethod == PayType.WECHAT_PAY.payMethod) {
                        supportPay = checkWXAppIsInstall(context)
                    }
                    if (supportPay) {
                        params.lastRecommendPayMethod = paymentChannel
                    }
                    return
                }
            }
        }
    }
    fun checkUPPayAppIsInstall(context: Context): Boolean {
        return DeviceInfoUtil.hasInstalledApk(context, "com.unionpay")
    }
    /**
     * Formats milliseconds as HH:mm:ss, with whole days folded into the hours. Example: 90061000
     * ms is 1 day plus 3661 s, so the hours are 1+24=25, then 1 minute and 1 second, giving
     * "25:01:01".
     */
    fun getTime(timer:Long): String {
        var day: Long = timer / 1000
        day = day / 86400
        var hour: Long = (timer / 1000) % 86400 / 3600
        if (day >= 1) {
            hour = hour + (day * 24)
        }
        var ms = if (hour < 10) ("0$hour") else ("" + hour)
        // hour is reused to hold the seconds left within the day, then within the hour.
        hour = timer / 1000 % 86400
        hour %= 3600
        val minute = hour / 60
        ms = ms + ":" + (if (minute < 10) ("0$minute") else ("" + minute))
        val second = hour % 60
        ms = ms + ":" + (if (second < 10) ("0$second") else ("" + second))
        if (day > 0) {
            return ms
        }
        return ms
    }

    /**
     * Builds a cancellation countdown message, with days folded into hours as in getTime. Example:
     * 125000 ms gives 0 hours, 2 minutes and 5 seconds, which selects the minutes-and-seconds text
     * with "02" and "05".
     */
    fun getLeaveTime(timer:Long): String {
        var day: Long = timer / 1000
        day = day / 86400
        var hour: Long = (timer / 1000) % 86400 / 3600
        if (day >= 1) {
            hour = hour + (day * 24)
        }
        var sciond = timer / 1000 % 86400 % 3600
        val minute = sciond / 60
        sciond %= 60
        val hs = if (hour < 10) ("0$hour") else ("" + hour)
        val ss = if (sciond < 10) ("0$sciond") else ("" + sciond)
        val ms = if (minute < 10) ("0$minute") else ("" + minute)
        var message: String
        // The first else pairs with the minute check and the second with the hour check. When
        // hours are non-zero, minutes and seconds are always shown, even as "00".
        if (hour == 0L) if (minute == 0L) {
            message = String.format(
                "订单在 %s 秒内未支付将被取消，请尽快完成支付。",
                ss
            )
        } else {
            message = String.format(
                "订单在 %s 分钟 %s 秒内未支付将被取消，请尽快完成支付。",
                ms,
                ss
            )
        }
        else {
            message = String.format(
                "订单在 %s 小时 %s 分钟 %s 秒内未支付将被取消，请尽快完成支付。",
                hs,
                ms,
                ss
            )
        }
        return message
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone; null input or a ParseException yields
     * 0L.
     */
    fun getStringToMills(dateTime: String?): Long {
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var date: Date? = null
        try {
            date = dateTime?.let { formatter.parse(it) }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return date?.time ?: 0L
    }

    /*
     * 格式化金额
     * */
    fun priceUtil(orderPrice: Double):String{
        // Always prints two decimals using default-locale symbols, for example 12.5 becomes
        // "12.50".
        val formatter = DecimalFormat("0.00")
        return formatter.format(orderPrice)
    }

    /**
     * 分期
     */
    fun packPayParams(payForm:PaymentsListBean.DetailsBean.PaymentListFormBean,bean:PaymentsListBean.DetailsBean.PaymentListFormBean.FenQiParamsFormBean?,params: PayParams){
        // Without an installment bean, fqType stays "2" and both qiShu and installment stay empty.
        var fenqi: String = ""
        var fenqiType = 2
        val detail = StringBuilder()
        if (bean != null) {
            // HEYTAP_FQ_PAY takes its type from the bean; other codes use 1 when sxh is 1 and 2
            // otherwise.
            fenqiType = if (PayType.HEYTAP_FQ_PAY.payMethod == payForm.paymentCode)
                bean.fqType
            else
                if (bean.sxh == 1) 1 else 2
            fenqi = bean.qiShu
            // Example: sxh 0, eachFee 100, qiShu "3" and eachRate 0 give "100.00 x 3期 0手续费".
            if (bean.sxh == 1) {
                detail.append("$fenqi" + "个月后还款")
            } else {
                if (fenqi.isNotEmpty()) {
                    detail.append(priceUtil(bean.eachFee) + " x " + fenqi + "期 ")
                }
                if (bean.eachRate == 0.0) {
                    detail.append("0手续费")
                } else {
                    detail.append("含手续费 ¥ " + priceUtil(bean.eachRate) + "/期")
                }
            }
        }
        params.free = bean != null && bean.isFree == 1
        params.fqType = fenqiType.toString()
        params.qiShu = fenqi
        params.amount = payForm.amount
        params.installment = detail.toString()
        params.payMethod = payForm.paymentCode
        params.firstPrice = payForm.amount
        params.recommendPayMethods = payForm.recommendation?.payMethod
        // onlyOne is true only for exactly one recommendation; a null list gives false.
        params.onlyOne =  payForm.recommendation?.payMethod?.size == 1
    }


    fun jumpWXMinProgram(context: Context, sourceId: String, path: String) {

    }

    /**
     * Calls back true once the navigation call returns without throwing. Any exception, including
     * a context that is not an Activity, is logged and reported as false.
     */
    fun sdkJumpWXMinProgram(
        context: Context,
        path: String,
        oppoWxAppId: String,
        callBack: (Boolean) -> Unit
    ) {
        try {
            // A fixed scheme and host are prefixed so that Uri.parse treats the argument as a
            // path, which should start with "/". Example: "/pages/pay?id=7" gives "pages/pay".
            val miniPath = Uri.parse("https://example.com${path}").path?.removePrefix("/")
            val originId =
                URLEncoder.encode(path.split("?").run { if (size > 1) get(1) else "" }, "UTF-8")
            val uri = "weixin://dl/business/?appid=${oppoWxAppId}&path=${miniPath}&query=$originId"
            DeeplinkHelper.navigation(context as Activity, uri)
            callBack.invoke(true)
        } catch (exception: Exception) {
            Log.e("jumpWXMinProgram", exception.toString())
            callBack.invoke(false)
        }
    }


    fun isStoreAPP(context: Context):Boolean{
        // True only when the running package name equals the fixed store package name.
        return "com.oppo.store" == context.packageName
    }
    fun jumpToGroupPay(activity:Activity, params: PayParams){

    }
    /**
     * Codes not listed here, including UP_PAY, fall through to the generic alias "支付".
     */
    fun getPayAliasName(paymentCode:String):String{
        return  when(paymentCode){
            PayType.ALI_PAY.payMethod ->PayType.ALI_PAY.aliasName
            PayType.WECHAT_PAY.payMethod ->PayType.WECHAT_PAY.aliasName
            PayType.HUABEI_PAY.payMethod ->PayType.HUABEI_PAY.aliasName
            PayType.GROUP_PAY.payMethod ->PayType.GROUP_PAY.aliasName
            PayType.HUABEI_BFQ_PAY.payMethod ->PayType.HUABEI_BFQ_PAY.aliasName
            PayType.CCBBANK_PAY.payMethod ->PayType.CCBBANK_PAY.aliasName
            PayType.UNIONPAY_OPPO_PAY.payMethod ->PayType.UNIONPAY_OPPO_PAY.aliasName
            PayType.UNIONPAY_YSF_PAY.payMethod ->PayType.UNIONPAY_YSF_PAY.aliasName
            PayType.HEYTAP_FQ_PAY.payMethod ->PayType.HEYTAP_FQ_PAY.aliasName
            else ->"支付"
        }
    }

    fun getWalletApkVersion(): String {
        return ""
    }

    /**
     * Always returns "-1".
     */
    fun getUsercenterApkVersion(): String {
        return (-1).toString()
    }

}
