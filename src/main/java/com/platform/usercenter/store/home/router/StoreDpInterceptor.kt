/*
 * A router interceptor that lets GlobalRouterceptor claim each navigation before normal routing.
 * Its init also registers the fallback listeners, so they exist once the router has set up its
 * interceptors. process interrupts the navigation when the URL was opened as link info, and
 * otherwise passes the postcard on.
 */
package com.platform.usercenter.store.home.router

import android.content.Context

import com.heytap.store.platform.tools.LogUtils
import com.heytap.store.platform.htrouter.facade.Postcard
import com.heytap.store.platform.htrouter.facade.annotations.Interceptor
import com.heytap.store.platform.htrouter.facade.callback.InterceptorCallback
import com.heytap.store.platform.htrouter.facade.template.IInterceptor
import com.heytap.store.platform.htrouter.launcher.business.originalUrl

/**
 * 门店的拦截器
 */

@Interceptor(priority = 0)
class StoreDpInterceptor : IInterceptor {

    override fun init(context: Context?) {
        LogUtils.i("storeRouter   RNDpInterceptor init...")
        GlobalRouterceptor.registerOldDpRouter()
    }

    /**
     * 门店的兜底处理
     */
    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        LogUtils.i("storeRouter   走兜底逻辑 url -> ${postcard?.originalUrl}")
        if (GlobalRouterceptor.handlerLinkInfoFromStore(postcard?.context, postcard?.originalUrl)) {
            LogUtils.i("storeRouter   走linkinfo  url -> ${postcard?.originalUrl}")
            // Interrupting stops the router from opening the route as well, because the link has
            // already been opened.
            callback?.onInterrupt(Exception(""))
        } else {
            LogUtils.i("storeRouter   走兜底逻辑 url -> ${postcard?.originalUrl}")
            // With a null postcard, neither callback is invoked.
            if (postcard != null) {
                callback?.onContinue(postcard)
            }
        }

    }
}
