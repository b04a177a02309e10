package com.platform.usercenter.mws

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.heytap.webpro.config.IRouterInterceptor
import com.heytap.webpro.core.RouterData

/** Web links that are no web page (a deep link of an app) open their app instead of the web view. */
class MwsRouterInterceptor : IRouterInterceptor {
    override fun intercept(context: Context, router: RouterData): Boolean {
        val scheme = Uri.parse(router.url).scheme ?: return false
        if (scheme == "http" || scheme == "https") return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(router.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }
}
