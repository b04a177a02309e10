/*
 * Retrofit endpoints for fetching files from absolute URLs given through @Url, so the base URL is
 * bypassed. The @Streaming variants hand back the body without buffering it in memory. The Range
 * header variants allow partial or resumed downloads. The HEAD call fetches only the headers.
 */
package com.heytap.store.base.core.util.download

import com.heytap.store.base.core.state.UrlConfig
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HEAD
import retrofit2.http.Streaming
import retrofit2.http.Url

interface CommonServerApiService {

    @GET
    fun downloadFileWithDynamicUrlAsync(@Url fileUrl: String): Observable<ResponseBody>

    @Streaming
    @GET
    fun downloadFileWithDynamicUrlAsync(
        @Url fileUrl: String,
        @Header("Range") range: String
    ): Observable<ResponseBody>

    @Streaming
    @GET
    fun downloadFileWithDynamicUrlSync(@Url fileUrl: String): Call<ResponseBody>

    @HEAD
    fun downloadFileWithDynamicUrlHead(@Url fileUrl: String): Call<Void>

    @Streaming
    @GET
    fun downloadPartial(
        @Url url: String,
        @Header("Range") range: String
    ): Observable<okhttp3.ResponseBody>

    companion object {
        // Read once, when the companion object is initialized, from the current UrlConfig
        // environment.
        val HOST_URL: String = UrlConfig.ENV.serverApiHost
    }
}
