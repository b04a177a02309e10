/*
 * Relays the two login broadcasts to OStoreUserCenterProxy and ignores other actions. reg
 * registers this receiver for both actions as not exported, so broadcasts from other apps do not
 * reach it. unReg removes the registration from the context it is given.
 */
package com.heytap.store.usercenter.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.heytap.store.usercenter.OStoreUserCenterProxy

/** Hands the app's login and logout broadcasts on to [OStoreUserCenterProxy]. */
class LoginStateChangedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            ACTION_LOGIN -> OStoreUserCenterProxy.instance.notifyLogin()
            ACTION_LOGOUT -> OStoreUserCenterProxy.instance.notifyLoginOut()
        }
    }

    fun reg(context: Context) {
        val filter = IntentFilter().apply { addAction(ACTION_LOGIN); addAction(ACTION_LOGOUT) }
        ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    fun unReg(context: Context) {
        // Calling it on a receiver that is not registered there throws IllegalArgumentException.
        context.unregisterReceiver(this)
    }

    companion object {
        const val ACTION_LOGIN = "com.heytap.store.action.LOGIN"
        const val ACTION_LOGOUT = "com.heytap.store.action.LOGOUT"
    }
}
