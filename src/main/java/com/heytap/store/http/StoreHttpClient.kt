package com.heytap.store.http

import com.heytap.network.createDefaultClient
import okhttp3.OkHttpClient

/**
 * The shop's HTTP client: the default client with the global parameters, time sync and 403
 * handling of [HttpInterceptor].
 */
object StoreHttpClient {
    private val client: OkHttpClient by lazy {
        createDefaultClient().newBuilder().addInterceptor(HttpInterceptor()).build()
    }

    @JvmStatic
    fun createClient(): OkHttpClient = client
}
