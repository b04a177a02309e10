package com.oppo.store.web.util

import com.heytap.store.base.core.util.deeplink.PatternUtil

// True when the url points at an H5 product detail page.
fun isH5DetailUrl(url: String?): Boolean {
    // Null or empty urls never count as detail pages.
    if (url == null || url.isEmpty()) {
        return false
    }
    return if (url.isNotEmpty() && PatternUtil.find(url, "/product/index[\\s\\S]*")) true else false
}
