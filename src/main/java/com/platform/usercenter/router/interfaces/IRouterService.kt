package com.platform.usercenter.router.interfaces

import android.content.Context

/** Opens the member web pages and instant apps for the router. */
interface IRouterService {
    fun openWebView(context: Context, url: String)

    fun openInstant(context: Context, url: String, scene: String)
}
