/*
 * Times the rest of the OkHttp chain with a nanosecond clock and logs once the response is back. A
 * call that throws logs nothing.
 */
package com.platform.usercenter.net.monitor

import com.platform.usercenter.mctools.log.McLogUtil
import okhttp3.Interceptor
import okhttp3.Response

/** Logs each request's path, status and time. */
class NetMonitorInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val start = System.nanoTime()
        val response = chain.proceed(chain.request())
        // Dividing by 1,000,000 truncates to whole milliseconds, so 2,700,000 ns logs as 2 ms.
        McLogUtil.i("NetMonitor", "${chain.request().url.encodedPath} ${response.code} ${(System.nanoTime() - start) / 1000000} ms")
        return response
    }
}
