package com.oppo.store.web.helper

import com.oppo.store.web.WebBrowserFragment
import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap

/**
 * Browser pages kept to be shown again: a page that opens the browser with `fragment_cache_key=KEY`
 * in its URL hands over its already loaded WebView (nothing in this app puts a page in yet).
 */
object WebFragmentCache {
    private val cache = ConcurrentHashMap<String, SoftReference<WebBrowserFragment>>()

    @JvmStatic
    fun getAndRemoveWebBrowserFragmentRef(key: String): SoftReference<WebBrowserFragment>? = cache.remove(key)
}
