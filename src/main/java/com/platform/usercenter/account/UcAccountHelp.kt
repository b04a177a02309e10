/*
 * Registers one exported receiver for the account-login broadcast and turns each delivery into a
 * true event on the LiveEventBus key that login observers subscribe to.
 */
package com.platform.usercenter.account

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.platform.usercenter.liveeventbus.LiveEventBus
import com.platform.usercenter.util.DeeplinkConstant

/** Passes the account SDK's login broadcast on as the "usercenter_account_login_event" (true: signed in). */
object UcAccountHelp {
    private var receiver: BroadcastReceiver? = null

    @JvmStatic
    fun setAccountReceiver(context: Context) {
        // A second call returns here, so one receiver serves all later callers and no delivery is
        // posted twice.
        if (receiver != null) return
        receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                // The intent's contents are not read, so every broadcast posts true.
                LiveEventBus.get("usercenter_account_login_event").post(true)
            }
        }
        ContextCompat.registerReceiver(context, receiver, IntentFilter(DeeplinkConstant.BROADCAST_USERCENTER_ACCOUNT_LOGIN),
            ContextCompat.RECEIVER_EXPORTED)
    }
}
