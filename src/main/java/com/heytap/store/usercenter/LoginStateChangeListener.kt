/*
 * Hears when the user signs in and when the user signs out.
 */
package com.heytap.store.usercenter

interface LoginStateChangeListener {
    fun onLoginSuccess()
    fun onLogout()
}
