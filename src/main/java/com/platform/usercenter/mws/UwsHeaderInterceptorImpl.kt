/*
 * Answers getHeader with the package, version code and CTA status headers. The object is built
 * once and kept in a companion field that all instances share. clearCache drops it so the next
 * call rebuilds it with the current status.
 */
package com.platform.usercenter.mws

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.platform.usercenter.api.iprovider.IPublicCtaProvider
import com.platform.usercenter.mctools.McApkInfoHelper
import org.json.JSONObject

/** getHeader: the request headers the member web pages send, cached until the consent changes. */
class UwsHeaderInterceptorImpl : MwsAgent.JsApiInterceptor {
    override fun intercept(context: Context, method: String, params: JSONObject): JSONObject? {
        if (method != "getHeader") return null
        // After the first build, later calls return the same object and ignore the context they
        // pass.
        return cache ?: JSONObject()
            .put("X-App-Package", context.packageName)
            .put("X-App-Version", McApkInfoHelper.getVersionCode(context))
            .put("X-Cta-Status", (ARouter.getInstance().build("/cta/provider").navigation() as IPublicCtaProvider).getCtaStatus())
            .also { cache = it }
    }

    companion object {
        private var cache: JSONObject? = null

        @JvmStatic
        fun clearCache() {
            cache = null
        }
    }
}
