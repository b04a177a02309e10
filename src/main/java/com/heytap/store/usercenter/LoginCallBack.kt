/*
 * Receives the outcome of a login flow: the signed-in account, or a failure.
 */
package com.heytap.store.usercenter

interface LoginCallBack {
    fun loginSuccess(account: AccountInfo)
    fun loginFailed()
}
