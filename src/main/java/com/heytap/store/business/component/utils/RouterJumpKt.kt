/*
 * Opens a deep link from an Activity and calls `lastMethod` once navigation arrives or is
 * interrupted. A login interceptor makes the jump wait for a successful login through the user
 * service. A global listener can take over any link before `DeeplinkHelper` sees it, in which case
 * `lastMethod` runs at once.
 */
package com.heytap.store.business.component.utils

import android.app.Activity
import android.os.Bundle
import com.heytap.store.base.core.util.deeplink.DeepLinkInterpreter
import com.heytap.store.base.core.util.deeplink.DeeplinkHelper
import com.heytap.store.base.core.util.deeplink.interceptor.IInterceptor
import com.heytap.store.base.core.util.deeplink.interceptor.LoginInterceptor
import com.heytap.store.base.core.util.deeplink.navigationcallback.NavigationCallback
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.usercenter.AccountInfo
import com.heytap.store.usercenter.IStoreUserService
import com.heytap.store.usercenter.LoginCallBack

/**
 * When set and returning true for the activity and link, the link counts as handled: navigation is
 * skipped and only `lastMethod` runs. When null or returning false, normal navigation proceeds.
 */
var onWidgetRouterGlobalInterceptorListener: ((Activity, String?) -> Boolean)? = null

fun jumpDeepLinkAndReport(
    context: Activity,
    link: String?,
    interceptor: IInterceptor? = null,
    bundle: Bundle? = null,
    lastMethod: () -> Unit
) {
    if (interceptor != null && interceptor is LoginInterceptor) {
        val userService =
            HTAliasRouter.instance.getService(IStoreUserService::class.java)
        // If no user service is registered, nothing happens and `lastMethod` is never called.
        userService?.isLogin(true, object : LoginCallBack {
            override fun loginSuccess(account: AccountInfo) {
                // After login succeeds, `realJump` gets null instead of the interceptor, so
                // navigation runs without it.
                realJump(context, link, null, bundle, lastMethod)
            }

            // On login failure there is no jump and no `lastMethod` call.
            override fun loginFailed() {
            }

        })
    } else {
        realJump(context, link, interceptor, bundle, lastMethod)
    }
}

private fun realJump(
    context: Activity,
    link: String?,
    interceptor: IInterceptor? = null,
    bundle: Bundle? = null,
    lastMethod: () -> Unit
) {
    if (onWidgetRouterGlobalInterceptorListener?.invoke(context, link) != true) {
        DeeplinkHelper.navigation(context, link, interceptor, bundle = bundle,
            callback = object : NavigationCallback {
                override fun onArrival(interpreter: DeepLinkInterpreter?) {
                    lastMethod()
                }

                // An unarrived link does not call `lastMethod`, unlike arrival and interruption.
                override fun onUnArrival(interpreter: DeepLinkInterpreter?, error: String?) {

                }

                override fun onInterrupt(interpreter: DeepLinkInterpreter?) {
                    lastMethod()
                }
            })
    } else {
        lastMethod()
    }
}
