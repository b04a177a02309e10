package com.heytap.store.usercenter

import com.heytap.store.platform.htrouter.facade.template.IProvider

/** The shop's view of the user: login state, login flow and ssoid. */
interface IStoreUserService : IProvider {
    /** Whether the user is signed in; with [needLogin] the login flow starts when not, and [callBack] hears the outcome. */
    fun isLogin(needLogin: Boolean, callBack: LoginCallBack?, isForceLogin: Boolean = false): Boolean

    fun getSsoid(): String

    /** The signed-in user's token, "" when signed out. */
    fun getToken(): String

    /** The signed-in user, or null when signed out. */
    val account: AccountInfo?

    /** Tells [callBack] of the signed-in user, or that there is none, without starting the login flow. */
    fun getAccountInfoAsync(callBack: LoginCallBack)

    fun addLoginStateChangeListener(listener: LoginStateChangeListener)

    fun removeLoginStateChangeListener(listener: LoginStateChangeListener)
}
