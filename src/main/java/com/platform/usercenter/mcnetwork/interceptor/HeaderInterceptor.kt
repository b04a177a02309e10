/*
 * An OkHttp interceptor that sets package, version-code and consent-status headers on every
 * request.
 */
package com.platform.usercenter.mcnetwork.interceptor

import com.alibaba.android.arouter.launcher.ARouter
import com.platform.usercenter.api.iprovider.IPublicCtaProvider
import com.platform.usercenter.mctools.McApkInfoHelper
import com.platform.usercenter.mctools.McBaseApp
import okhttp3.Interceptor
import okhttp3.Response

/** Adds the member centre's headers to each request; they are built once until the cache is cleared. */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // header replaces any value the caller already set under the same name.
        headers().forEach { (k, v) -> builder.header(k, v) }
        return chain.proceed(builder.build())
    }

    companion object {
        private var cache: Map<String, String>? = null

        /**
         * The map is built on first use and then reused, so a consent change is not seen until
         * clearCache runs. For example, status 0 at the first request is still sent as 0 after the
         * user consents.
         */
        private fun headers(): Map<String, String> = cache ?: McBaseApp.getContext().let { context ->
            mapOf(
                "X-App-Package" to context.packageName,
                "X-App-Version" to McApkInfoHelper.getVersionCode(context).toString(),
                "X-Cta-Status" to (ARouter.getInstance().build("/cta/provider").navigation() as IPublicCtaProvider)
                    .getCtaStatus().toString(),
            ).also { cache = it }
        }

        /**
         * Call this after consent or the version changes; the next request rebuilds the map with
         * fresh values.
         */
        @JvmStatic
        fun clearCache() {
            cache = null
        }
    }
}
