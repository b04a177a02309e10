/*
 * Answers the shop's questions about the user by asking OStoreUserCenterProxy each time, keeping
 * no state of its own. init registers the proxy's login receiver. account and getAccountInfoAsync
 * build an AccountInfo from the proxy's ssoid and token only while the proxy reports a login.
 */
package com.heytap.store.usercenter

import android.content.Context
import com.heytap.store.platform.htrouter.facade.annotations.Route
import com.heytap.store.usercenter.login.ILoginCallback

/** [IStoreUserService] on [OStoreUserCenterProxy], the bridge to the host's account. */
@Route(path = "/usercenter/userService")
class StoreUserServiceImpl : IStoreUserService {

    override fun init(context: Context) {
        OStoreUserCenterProxy.instance.registerLoginReceiver()
    }

    override fun isLogin(needLogin: Boolean, callBack: LoginCallBack?, isForceLogin: Boolean): Boolean {
        val proxy = OStoreUserCenterProxy.instance
        // The caller's LoginCallBack is wrapped so that the proxy's token result arrives as an
        // AccountInfo, with the ssoid read at the moment of success. A null callBack is passed on
        // as null.
        return proxy.isLogin(needLogin, callBack?.let {
            object : ILoginCallback<String> {
                override fun onLoginSuccessed(result: String) = it.loginSuccess(AccountInfo(proxy.ssoid, result))
                override fun onLoginFailed() = it.loginFailed()
            }
        }, isForceLogin)
    }

    override fun getSsoid(): String = OStoreUserCenterProxy.instance.ssoid

    override fun getToken(): String = OStoreUserCenterProxy.instance.getUserToken()

    override val account: AccountInfo?
        get() = OStoreUserCenterProxy.instance.let { if (it.isLogin()) AccountInfo(it.ssoid, it.getUserToken()) else null }

    override fun getAccountInfoAsync(callBack: LoginCallBack) {
        // Answers at once on the calling thread and starts no login flow.
        account?.let { callBack.loginSuccess(it) } ?: callBack.loginFailed()
    }

    override fun addLoginStateChangeListener(listener: LoginStateChangeListener) =
        OStoreUserCenterProxy.instance.addLoginStateChangeListener(listener)

    override fun removeLoginStateChangeListener(listener: LoginStateChangeListener) =
        OStoreUserCenterProxy.instance.removeLoginStateChangeListener(listener)
}
