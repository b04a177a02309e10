package com.heytap.store.http

import com.heytap.network.createDefaultClient
import com.heytap.store.apm.Net.stetho.NetworkListener
import okhttp3.OkHttpClient

/**
 * The shop's HTTP client: the default client with the global parameters, time sync and 403
 * handling of [HttpInterceptor], traced by the network monitor's [NetworkListener].
 */
object StoreHttpClient {
    private val client: OkHttpClient by lazy {
        createDefaultClient().newBuilder().addInterceptor(HttpInterceptor())
            .eventListenerFactory { NetworkListener() }.build()
    }

    @JvmStatic
    fun createClient(): OkHttpClient = client
}
