package com.heytap.store.base.core.util.app

import android.net.Uri
import com.heytap.store.base.core.state.UrlConfig

/** Which pages the shop trusts in its web views (and hands its cookies and token to). */
object HostDomainCenter {
    private val DOMAINS = listOf("vendor-a.example", "vendor-shop.example", "vendor-b.example", "vendor-c.example", "vendor-d.example")

    /** True for http(s) pages of the shop's domains or of the shop's own API host. */
    @JvmStatic
    fun allowWebViewActivity(url: String?): Boolean {
        val uri = Uri.parse(url ?: return false)
        val host = uri.host?.lowercase() ?: return false
        if (uri.scheme != "http" && uri.scheme != "https") return false
        return host == Uri.parse(UrlConfig.ENV.serverApiHost).host?.lowercase() ||
            DOMAINS.any { host == it || host.endsWith(".$it") }
    }
}
