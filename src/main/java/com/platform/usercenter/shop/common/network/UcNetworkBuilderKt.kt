/*
 * Lazily creates one OkHttp builder from the store client on first access and shares it through
 * builder and getBuilder. Anything a caller adds to it is seen by every later caller. Requests
 * pass the first interceptor, then one that rewrites three query parameters.
 */
package com.platform.usercenter.shop.common.network

import com.heytap.store.http.StoreHttpClient
import com.heytap.store.platform.tools.ContextGetterUtils
import com.platform.usercenter.shop.common.util.MemberConstant
import j2.a
import okhttp3.OkHttpClient
import okhttp3.Interceptor

val builder: OkHttpClient.Builder by lazy {
    StoreHttpClient.createClient().newBuilder().apply {
        addInterceptor(a.a(ContextGetterUtils.getApp()).a())
        addInterceptor { chain: Interceptor.Chain ->
            val request =
                chain.request().newBuilder()
            // Removing before adding leaves exactly one value each, so "?s_channel=x&s_channel=y"
            // ends with a single s_channel set to appChannel.
            val url = chain.request().url.newBuilder().removeAllQueryParameters(
                "source_type"
            )
                .addQueryParameter("source_type", MemberConstant.appSourceType)
                .removeAllQueryParameters("s_channel")
                .addQueryParameter("s_channel", MemberConstant.appChannel)
                .removeAllQueryParameters("s_version")
                .addQueryParameter("s_version", MemberConstant.getApkVersionCode())
                .build()
            chain.proceed(request.url(url).build())
        }
    }
}

/** The same shared builder, for the callers that ask for it by call. */
@JvmName("sharedBuilder")
fun getBuilder(): OkHttpClient.Builder = builder
