/*
 * Builds the fallback OkHttp client that RetrofitManager uses when no builder is supplied: a
 * 6-second connect timeout and 10,000 ms write and read timeouts.
 */
package com.heytap.network

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

private const val DEFAULT_TIME_OUT = 6

private const val DEFAULT_READ_TIME_OUT = 10_000L

fun createDefaultClient(): OkHttpClient {
    val builder = OkHttpClient.Builder()
    builder.connectTimeout(DEFAULT_TIME_OUT.toLong(), TimeUnit.SECONDS)
    builder.writeTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.MILLISECONDS)
    builder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.MILLISECONDS)
    return builder.build()
}
