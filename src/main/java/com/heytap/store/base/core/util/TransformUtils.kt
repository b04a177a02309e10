package com.heytap.store.base.core.util

import android.net.Uri

object TransformUtils {
    /** A quick-app (instant app) link, which needs the instant platform to open. */
    @JvmStatic
    fun isNoSupportQuickProgram(url: String?): Boolean = url != null && (url.startsWith("hap://") || url.contains("/hap/app/"))

    /** [url] without its [removeKey] parameter ("" removes none) and with [params] added. */
    fun getSplitUrl(url: String, removeKey: String, params: Map<String, String>): String {
        val uri = Uri.parse(url)
        val builder = uri.buildUpon().clearQuery()
        uri.queryParameterNames.filter { it != removeKey }.forEach { name ->
            uri.getQueryParameters(name).forEach { builder.appendQueryParameter(name, it) }
        }
        params.forEach { (k, v) -> builder.appendQueryParameter(k, v) }
        return builder.build().toString()
    }
}
