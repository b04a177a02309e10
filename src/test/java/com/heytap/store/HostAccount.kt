/*
 * Acts as the host's sign-in for tests. goToLogin marks the account signed in and reports success
 * with its token, and loginInValid counts the call and then signs in again. token and ssoid return
 * values only once signed in, and empty strings before. register hands the account to
 * OStoreUserCenterProxy.
 */
package com.heytap.store

import com.heytap.store.usercenter.OStoreUserCenterProxy
import com.heytap.store.usercenter.login.IHeyTapLoginCallback
import com.heytap.store.usercenter.login.ILoginCallback

/** The host app's account as it hands it to the shop: signs in when asked. */
class HostAccount : IHeyTapLoginCallback {
    var signedIn = false
    var loginInvalidCalls = 0

    override fun goToLogin(loginCallback: ILoginCallback<String>) {
        signedIn = true
        loginCallback.onLoginSuccessed(token!!)
    }

    override fun loginInValid(loginCallback: ILoginCallback<String>) {
        loginInvalidCalls++
        goToLogin(loginCallback)
    }

    override val token: String? get() = if (signedIn) "token-1" else ""
    override val ssoid: String? get() = if (signedIn) "1001" else ""

    fun register() = OStoreUserCenterProxy.getInstance().registerOpenSDK(this)
}
