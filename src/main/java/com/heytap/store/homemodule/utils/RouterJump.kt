/*
 * Routes deep links from the home module. It first diverts online-service chat links to the
 * message service, then optionally gates navigation behind a login check. jumpDeepLink and
 * jumpDeepLinkAndReport apply the same order: the chat check, then a LoginInterceptor check that
 * re-enters navigation only from loginSuccess, then DeeplinkHelper.navigation. The reporting
 * variant goes through realJump. realJump first reads the shared global listener and runs
 * lastMethod either when that listener claims the jump or when navigation reports arrival, failure
 * or interruption.
 */
package com.heytap.store.homemodule.utils

import android.app.Activity
import android.os.Bundle

import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.util.deeplink.DeepLinkInterpreter
import com.heytap.store.base.core.util.deeplink.DeeplinkHelper
import com.heytap.store.base.core.util.deeplink.UrlParse
import com.heytap.store.base.core.util.deeplink.interceptor.IInterceptor
import com.heytap.store.base.core.util.deeplink.interceptor.LoginInterceptor
import com.heytap.store.base.core.util.deeplink.navigationcallback.NavigationCallback
import com.heytap.store.message.service.IMessageService
import com.heytap.store.message.service.data.entity.OnLineServiceBean
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.usercenter.AccountInfo
import com.heytap.store.usercenter.IStoreUserService
import com.heytap.store.usercenter.LoginCallBack

/**
 * 改函数返回true，表示拦截了跳转的逻辑
 */
var onHoneRouterGlobalInterceptorListener: ((activity: Activity, routerPath: String?) -> Boolean)? =
    null

/**
 * Opens the online service chat for Sobot links; returns true when the link was handled here.
 */
fun interceptSobot(link: String?): Boolean {
    // Only links containing the chat host are handled here; null, empty or other links return
    // false so the caller keeps routing them.
    if (link.isNullOrEmpty() || !link.contains("oppo.soboten.com")) {
        return false
    }
    try {
        val onLineServiceParams = UrlParse().getUrlParams(link)
        // The tenant id comes from the cust_medium query parameter; a missing value becomes empty,
        // and the link then falls back to normal routing.
        val tenantId = onLineServiceParams["cust_medium"] as String? ?: ""
        if (tenantId.isEmpty()) {
            return false
        }
        val onLineServiceBean = OnLineServiceBean("oppostore", tenantId)
        (HTAliasRouter.getInstance().getService(
            IMessageService::
            class.java
        ))?.openZCChats(onLineServiceBean)
    } catch (e: Exception) {
        // Once the host and tenant checks pass, a failure while opening the chat is only reported,
        // and the function still returns true so no deep link navigation follows.
        reportExceptionEvent(e)
    }
    return true
}

fun jumpDeepLink(
    context: Activity,
    link: String?,
    interceptor: IInterceptor? = null,
    bundle: Bundle? = null
) {
    if (interceptSobot(link)) {
        return
    }
    // With a LoginInterceptor, navigation waits on the login check; loginSuccess re-enters with a
    // null interceptor so the check is not repeated, and loginFailed does nothing.
    if (interceptor is LoginInterceptor) {
        // 判断登录
        HTAliasRouter.getInstance().getService(IStoreUserService::class.java)?.isLogin(true, object : LoginCallBack {
            override fun loginSuccess(account: AccountInfo) {
                jumpDeepLink(context, link, null, bundle)
            }

            override fun loginFailed() {
            }
        })
        return
    }
    // This path does not consult onHoneRouterGlobalInterceptorListener; only realJump does.
    com.heytap.store.base.core.util.deeplink.DeeplinkHelper.navigation(context, link, interceptor, bundle = bundle)
}

fun jumpDeepLinkAndReport(
    context: Activity,
    link: String?,
    interceptor: IInterceptor? = null,
    bundle: Bundle? = null,
    lastMethod: () -> Unit
) {
    if (interceptSobot(link)) {
        return
    }
    // After login succeeds, realJump runs with a null interceptor; if login fails, neither
    // navigation nor lastMethod runs.
    if (interceptor is LoginInterceptor) {
        // 判断登录
        HTAliasRouter.getInstance().getService(IStoreUserService::class.java)?.isLogin(true, object : LoginCallBack {
            override fun loginSuccess(account: AccountInfo) {
                context.realJump(link, null, bundle, lastMethod)
            }

            override fun loginFailed() {

            }

        })
        return
    }
    context.realJump(link, interceptor, bundle, lastMethod)
}

/**
 * Each branch ends in lastMethod: directly when the global listener returns true, otherwise from
 * whichever navigation callback fires.
 */
private fun Activity.realJump(
    link: String?,
    interceptor: IInterceptor? = null,
    bundle: Bundle? = null,
    lastMethod: () -> Unit
) {
    // A null listener or a false result both fall through to normal navigation.
    if (onHoneRouterGlobalInterceptorListener?.invoke(this, link) == true) {
        lastMethod()
    } else {
        com.heytap.store.base.core.util.deeplink.DeeplinkHelper.navigation(this, link, interceptor, bundle = bundle, callback = object : NavigationCallback{
            override fun onArrival(interpreter: DeepLinkInterpreter) {
                lastMethod()
            }

            override fun onUnArrival(
                interpreter: DeepLinkInterpreter,
                reason: String?
            ) {
                lastMethod()
            }

            override fun onInterrupt(interpreter: DeepLinkInterpreter) {
                lastMethod()
            }

        })
    }
}
