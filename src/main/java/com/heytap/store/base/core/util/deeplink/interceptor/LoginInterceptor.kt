package com.heytap.store.base.core.util.deeplink.interceptor

import android.app.Activity
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.usercenter.AccountInfo
import com.heytap.store.usercenter.IStoreUserService
import com.heytap.store.usercenter.LoginCallBack

/** A link that needs a signed-in user: asks to sign in first; the link opens once signed in. */
class LoginInterceptor : IInterceptor {
    override fun intercept(activity: Activity, url: String?, onContinue: () -> Unit, onInterrupt: () -> Unit) {
        val userService = HTAliasRouter.getInstance().getService(IStoreUserService::class.java) ?: return onInterrupt()
        userService.isLogin(true, object : LoginCallBack {
            override fun loginSuccess(account: AccountInfo) = onContinue()

            override fun loginFailed() = onInterrupt()
        })
    }
}
