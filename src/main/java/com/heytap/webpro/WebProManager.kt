package com.heytap.webpro

import android.content.Context
import android.webkit.WebView
import com.heytap.webpro.config.IRouterInterceptor

/** The web SDK's settings: debugging and the interceptors that may take a link before the web view. */
class WebProManager private constructor(private val context: Context) {
    private var debug = false
    private var interceptor: IRouterInterceptor? = null

    fun setDebug(debug: Boolean) = apply { this.debug = debug }

    fun setRouterInterceptor(interceptor: IRouterInterceptor) = apply { this.interceptor = interceptor }

    fun init() {
        if (debug) WebView.setWebContentsDebuggingEnabled(true)
        interceptor?.let { routerInterceptors.add(it) }
    }

    companion object {
        internal val routerInterceptors = RouterInterceptorGroup()

        @JvmStatic
        fun with(context: Context): WebProManager = WebProManager(context.applicationContext)
    }
}
