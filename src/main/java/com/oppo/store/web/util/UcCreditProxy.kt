/*
 * Wraps the user-center credit agent in a singleton so store pages can read sign-in credit data
 * and open the credit screens. Every public entry returns at once on a null context and then calls
 * initConfig. initConfig builds the agent only once per instance, using the application context
 * rather than the caller's. getIntegralValue turns the agent's sign-in LiveData into success or
 * failure callbacks. The start methods pass the context to the agent, with a bundle in one case.
 */
package com.oppo.store.web.util

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.heytap.store.base.core.util.GsonUtils
import com.platform.usercenter.BaseApp
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.credits.UCCreditAgent
import com.platform.usercenter.credits.UcBaseDispatcher
import com.platform.usercenter.credits.data.response.CreditSignInBean
import com.platform.usercenter.tools.device.UCDeviceInfoUtil

class UcCreditProxy private constructor() {
    val APPCODE = "11001"
    private var isInit = false

    companion object {
        private val TAG = UcCreditProxy::class.java.simpleName

        private const val region = "CN"

        val instance = UcCreditProxy()

    }

    /**
     * Receives the resource status code, plus either the sign-in bean as JSON or the failure
     * message.
     */
    interface IntegralCallback {
        fun onSuccess(status: Int, value: String?)

        fun onFailed(status: Int, value: String?)
    }

    /**
     * Delivers results only when the context is a LifecycleOwner; any other context gets no
     * callback at all. Each call registers a new observer, so the callback may fire again whenever
     * the LiveData emits.
     */
    fun getIntegralValue(context: Context?, callback: IntegralCallback?) {
        if (context == null) return
        initConfig(context)
        if (context is LifecycleOwner) {
            val creditSignLiveData = UCCreditAgent.getSignInfo(context)
            creditSignLiveData.observe(context) { resource: Resource<CreditSignInBean?> ->
                var value = ""
                if (resource != null) {
                    val bean = resource.data
                    if (bean != null) {
                        value = GsonUtils.toJsonString(bean)
                        callback?.onSuccess(resource.code, value)
                        return@observe
                    }
                }
                // Reached when the bean is null; a null message is passed on as an empty string.
                callback?.onFailed(resource.code, resource.message ?: "")

            }
        }

    }

    fun initConfig(context: Context?) {
        if (null == context) return

        // The flag stops later calls from building the agent again.
        if (!isInit) {
            UCCreditAgent.Builder(BaseApp.mContext)
                .setBaseDispatcher(object : UcBaseDispatcher {
                    override fun getHostRegion(context: Context?): String {
                        return UCDeviceInfoUtil.getCurRegion()
                    }
                })
                .build()
            isInit = true
        }
    }

    fun startCreditHistoryActivity(context: Context?) {
        if (null == context) return
        initConfig(context)
        UCCreditAgent.startCreditHistoryActivity(context, null)
    }

    fun startCreditInstructionsActivity(context: Context?) {
        if (null == context) return
        initConfig(context)
        UCCreditAgent.startCreditInstructionsActivity(context, null)
    }

    fun startCreditMarketActivity(context: Context?) {
        if (null == context) return
        initConfig(context)
        UCCreditAgent.startCreditMarketActivity(context, null)
    }

    fun startCreditSignActivity(context: Context?) {
        if (null == context) return
        initConfig(context)
        UCCreditAgent.startCreditSignActivity(context, null)

    }

    fun startCreditMarketActivity(context: Context?, url: String?) {
        if (null == context) return
        initConfig(context)
        val bundle = Bundle()
        // The address goes to the market screen under the "url" key; a null url is put in as is.
        bundle.putString("url", url)
        UCCreditAgent.startCreditMarketActivity(context, bundle)

    }

}
