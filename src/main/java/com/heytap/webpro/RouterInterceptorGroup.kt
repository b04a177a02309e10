/*
 * Lets one IRouterInterceptor stand for many, asking each in turn until one intercepts the route;
 * with none added it returns false.
 */
package com.heytap.webpro

import android.content.Context
import com.heytap.webpro.config.IRouterInterceptor
import com.heytap.webpro.core.RouterData

/**
 *
 * desc   : 拦截
 */
internal class RouterInterceptorGroup : IRouterInterceptor {
    private val routerInterceptors = mutableListOf<IRouterInterceptor>()

    override fun intercept(context: Context, router: RouterData): Boolean {
        routerInterceptors.forEach {
            // Stops at the first interceptor that returns true, so later ones are not asked.
            if (it.intercept(context, router)) {
                return true
            }
        }
        return false
    }

    fun add(routerInterceptor: IRouterInterceptor) {
        // Inserted at the front, so the newest runs first: adding A then B gives the order B, A.
        routerInterceptors.add(0, routerInterceptor)
    }
}
