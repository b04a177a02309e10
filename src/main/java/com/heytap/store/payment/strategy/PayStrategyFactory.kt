/*
 * A single shared instance keeps one payment strategy per pay method string and builds it on first
 * request. getStrategy records the last method asked for, which getCurrentStrategy reuses.
 * onDestroy calls onDestroy on every cached strategy and empties the cache, so the next request
 * builds new instances.
 */
package com.heytap.store.payment.strategy

import com.heytap.store.payment.utils.Util
import com.heytap.store.platform.tools.ContextGetterUtils

class PayStrategyFactory private constructor() {
    /**
     * Keyed by pay method; the UnionPay methods never get an entry.
     */
    private val strategyMap: MutableMap<String, AbstractPayService> = HashMap()
    private var currentStrategyMethod: String? = null

    /**
     * 创建支付策略，银联支付不创建
     */
    private fun createPayStrategy(payMethod: String): AbstractPayService? {
        // Each Alipay-style method gets its own AliPay instance, and any unlisted method also
        // falls back to AliPay.
        when (payMethod) {
            PayType.ALI_PAY.payMethod, PayType.HUABEI_BFQ_PAY.payMethod, PayType.HUABEI_PAY.payMethod -> strategyMap[payMethod] =
                AliPay()
            // Nothing is stored, so these methods yield null on every call.
            PayType.UNIONPAY_YSF_PAY.payMethod, PayType.UNIONPAY_OPPO_PAY.payMethod -> {
            }
            // The WeChat variant is picked when the entry is first created and then reused from
            // the cache.
            PayType.WECHAT_PAY.payMethod -> if (Util.isStoreAPP(ContextGetterUtils.getApp())) {
                strategyMap[payMethod] = WechatPay()
            } else {
                strategyMap[payMethod] = WebViewWechatPay()
            }
            PayType.HEYTAP_FQ_PAY.payMethod -> strategyMap[payMethod] = HeytapPay()
            PayType.UP_PAY.payMethod -> strategyMap[payMethod] = UPPay()
            else -> strategyMap[payMethod] = AliPay()
        }
        return strategyMap[payMethod]
    }

    fun getCurrentStrategy(): AbstractPayService? {
        if (currentStrategyMethod.isNullOrEmpty()) {
            return null
        }
        // After onDestroy the method name survives, so this builds a new strategy for it.
        return getStrategy(currentStrategyMethod!!)
    }

    fun getStrategy(payMethod: String): AbstractPayService? {
        // Recorded even when the lookup yields null.
        currentStrategyMethod = payMethod
        var strategyService = strategyMap[payMethod]
        if (strategyService == null) {
            strategyService = createPayStrategy(payMethod)
        }
        return strategyService
    }

    fun onDestroy() {
        for (item in strategyMap) {
            item.value.onDestroy()
        }
        strategyMap.clear()
    }

    companion object {
        /**
         * Built once, on first access.
         */
        val instance : PayStrategyFactory by  lazy(LazyThreadSafetyMode.SYNCHRONIZED){
            PayStrategyFactory()
        }
    }

}
