package com.heytap.store.usercenter.login

/** The host app's account: it runs the login flows and knows the signed-in user's token and ssoid. */
interface IHeyTapLoginCallback {
    fun goToLogin(loginCallback: ILoginCallback<String>)
    fun loginInValid(loginCallback: ILoginCallback<String>)
    val token: String?
    val ssoid: String?
}
