/*
 * Rewrites a request's query so that it carries the global source type, channel and version. It
 * builds a new request and leaves the original untouched.
 */
package com.heytap.store.http.paramencipt

import com.heytap.store.base.core.http.GlobalParams
import okhttp3.Request

/**
 * Puts the global parameters on a request's URL, replacing any of the same name.
 */
class ParamsPack private constructor() {

    fun packRequest(request: Request): Request {
        // Removing before adding leaves exactly one value per key. For example, a URL with
        // s_version twice ends up with a single global s_version, placed at the end of the query.
        val url = request.url.newBuilder()
            .removeAllQueryParameters("source_type").addQueryParameter("source_type", GlobalParams.getRealSourceType())
            .removeAllQueryParameters("s_channel").addQueryParameter("s_channel", GlobalParams.APP_CHANNEL)
            .removeAllQueryParameters("s_version").addQueryParameter("s_version", GlobalParams.APK_VERSION)
            .build()
        // newBuilder carries over the method, headers and body; only the URL changes.
        return request.newBuilder().url(url).build()
    }

    companion object {
        @JvmStatic
        fun create() = ParamsPack()
    }
}
