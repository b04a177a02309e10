// Stand-in for the maker's credits (points) SDK entry: it keeps the dispatchers the app configures
// it with. The SDK's own pages (sign-in, points market, translucent web) are not rebuilt; asking for
// one is logged.
package com.platform.usercenter.credits

import android.content.Context
import android.os.Bundle
import android.util.Log

object UCCreditAgent {
    var baseDispatcher: UcBaseDispatcher? = null
        private set
    var ctaDispatcher: UcCreditCtaDispatcher? = null
        private set
    var memberInfoDispatcher: UcMemberInfoDispatcher? = null
        private set
    var preloadEnable = false
        private set

    class Builder(private val context: Context) {
        private var base: UcBaseDispatcher? = null
        private var cta: UcCreditCtaDispatcher? = null
        private var memberInfo: UcMemberInfoDispatcher? = null

        fun setBaseDispatcher(d: UcBaseDispatcher) = apply { base = d }
        fun setCreditCtaDispatcher(d: UcCreditCtaDispatcher) = apply { cta = d }
        fun setMemberInfoDispatcher(d: UcMemberInfoDispatcher) = apply { memberInfo = d }
        fun build() {
            baseDispatcher = base
            cta?.let { ctaDispatcher = it }
            memberInfo?.let { memberInfoDispatcher = it }
        }
    }

    @JvmStatic fun setPreloadEnable(enable: Boolean) { preloadEnable = enable }

    private fun open(page: String, bundle: Bundle?) {
        Log.i("UCCreditAgent", "credits page $page not on this host: $bundle")
    }

    @JvmStatic fun startCreditSignActivity(context: Context, bundle: Bundle?) = open("sign", bundle)
    @JvmStatic fun startCreditMarketActivity(context: Context, bundle: Bundle?) = open("market", bundle)
    @JvmStatic fun startTranslucentWebActivity(context: Context, bundle: Bundle?) = open("translucentWeb", bundle)
}
