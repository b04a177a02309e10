package com.heytap.store.base.core.util.deeplink

import android.net.Uri

/** Reads a link's query parameters. */
class UrlParse {
    /** The link's query parameters in order, decoded; the first value of a repeated name wins. */
    fun getUrlParams(url: String?): MutableMap<String, String> {
        val params = LinkedHashMap<String, String>()
        val uri = runCatching { Uri.parse(url ?: return params) }.getOrNull() ?: return params
        if (uri.isOpaque) return params
        uri.queryParameterNames.forEach { name -> params[name] = uri.getQueryParameter(name) ?: "" }
        return params
    }
}
