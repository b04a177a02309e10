/*
 * Caches one Retrofit per base URL, all sharing the OkHttpClient set by init, and creates service
 * proxies from them. init must run before the cached getApiService is used, or the lookup throws
 * IllegalArgumentException. Retrofit consults factories in the order they are added, so the retry
 * adapter is asked before the RxJava2 one, and the JsonOrPb converter before Gson. The overload
 * that takes a builder skips the cache and builds a new client and Retrofit on every call.
 */
package com.heytap.network

import com.heytap.network.converter.JsonOrPbConvertFactory
import com.heytap.network.converter.RetryCallAdapterFactory
import java.util.LinkedHashMap
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitManager {

    private var okHttpClient: OkHttpClient? = null

    var responseAdapter: ResponseAdapter? = null

    /**
     * Shared across threads, so it is only read or written inside synchronized(this) in
     * getRetrofitByHostName.
     */
    private val retrofitMap: MutableMap<String, Retrofit> = LinkedHashMap()

    private var defaultBaseUrl = ""

    private fun buildOkHttpClient(builder: OkHttpClient.Builder?): OkHttpClient {
        return builder?.build() ?: createDefaultClient()
    }

    private fun buildRetrofit(baseUrl: String, okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                //自定义Call的工厂，实现重试操作
                .addCallAdapterFactory(RetryCallAdapterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JsonOrPbConvertFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

    private fun getRetrofitByHostName(baseUrl: String): Retrofit {
        synchronized(this) {
            // Cached entries are never rebuilt, so calling init again leaves Retrofits already in
            // the map on the previous client.
            return retrofitMap.getOrPut(baseUrl, {
                okHttpClient?.let {
                    buildRetrofit(baseUrl, it)
                } ?: throw IllegalArgumentException("the okHttpClient is null,RetrofitManager.init() must be called before using")
            })
        }

    }

    fun <T> getApiService(service: Class<T>, baseUrl: String? = ""): T {
        // A null or empty baseUrl falls back to defaultBaseUrl, which is still an empty string
        // until init has finished.
        return (if (baseUrl.isNullOrEmpty()) {
            getRetrofitByHostName(defaultBaseUrl)
        } else {
            getRetrofitByHostName(baseUrl)
        }).create(service)
    }

    fun <T> getApiService(baseUrl: String,builder: OkHttpClient.Builder,service: Class<T>):T{
        return  buildRetrofit(baseUrl,builder.build()).create(service)
    }

    fun init(baseUrl: String, builder: OkHttpClient.Builder? = null, responseAdapter: ResponseAdapter? = null) {
        this.okHttpClient = buildOkHttpClient(builder)
        this.responseAdapter = responseAdapter
        // The Retrofit is built and cached before defaultBaseUrl is recorded, so if Retrofit
        // rejects the URL and throws, the old default stays in place.
        getRetrofitByHostName(baseUrl)
        this.defaultBaseUrl = baseUrl
    }
}
