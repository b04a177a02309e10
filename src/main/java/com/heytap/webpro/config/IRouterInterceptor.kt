package com.heytap.webpro.config

import android.content.Context
import com.heytap.webpro.core.RouterData

/** May take over a link before the web view opens it; true when it did. */
interface IRouterInterceptor {
    fun intercept(context: Context, router: RouterData): Boolean
}
