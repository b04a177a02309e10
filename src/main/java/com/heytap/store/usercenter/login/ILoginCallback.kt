package com.heytap.store.usercenter.login

/** The outcome of a login flow; on success, its result (the token). */
interface ILoginCallback<T> {
    fun onLoginSuccessed(result: T)
    fun onLoginFailed()
}
