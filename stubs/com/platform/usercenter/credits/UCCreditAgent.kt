// Stand-in for the maker's credits (points) SDK entry: it keeps the dispatchers the app configures
// it with. The SDK's own pages (sign-in, points market, translucent web) are not rebuilt; asking for
// one is logged. The member's points come from the member server (GET api/credits/v1/sign-info).
package com.platform.usercenter.credits

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.heytap.usercenter.accountsdk.AccountAgent
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.credits.data.response.CreditSignInBean
import com.platform.usercenter.support.network.UCURLProvider
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import kotlin.concurrent.thread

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

    /** The signed-in member's points and sign-in state, fetched once per call. */
    @JvmStatic fun getSignInfo(context: Context): LiveData<Resource<CreditSignInBean?>> {
        val result = MutableLiveData<Resource<CreditSignInBean?>>()
        val request = Request.Builder().url(UCURLProvider.getUCHTTPSURL() + "api/credits/v1/sign-info")
            .header("token", AccountAgent.getToken(context)).build()
        thread {
            result.postValue(try {
                OkHttpClient().newCall(request).execute().use { response ->
                    val json = JSONObject(response.body!!.string())
                    val data = json.optJSONObject("data")?.let {
                        CreditSignInBean(it.optInt("credits"), it.optBoolean("todaySigned"), it.optInt("continuousDays"))
                    }
                    Resource(json.optInt("code", response.code), json.optString("message"), data)
                }
            } catch (e: Exception) {
                Resource(-1, e.message, null)
            })
        }
        return result
    }

    /** The points market as a tab: the market is a web page, so a member web page on the bundle's "url". */
    @JvmStatic fun getCreditMarketFragment(context: Context, bundle: Bundle): androidx.fragment.app.Fragment =
        com.platform.usercenter.webview.ui.UcVipWebExtFragment().apply {
            arguments = Bundle(bundle).apply { putString(com.heytap.webpro.core.WebProRouter.KEY_URL, bundle.getString("url")) }
        }

    @JvmStatic fun startCreditHistoryActivity(context: Context, bundle: Bundle?) = open("history", bundle)
    @JvmStatic fun startCreditInstructionsActivity(context: Context, bundle: Bundle?) = open("instructions", bundle)
    @JvmStatic fun startCreditSignActivity(context: Context, bundle: Bundle?) = open("sign", bundle)
    @JvmStatic fun startCreditMarketActivity(context: Context, bundle: Bundle?) = open("market", bundle)
    @JvmStatic fun startTranslucentWebActivity(context: Context, bundle: Bundle?) = open("translucentWeb", bundle)
}
