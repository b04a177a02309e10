// Stand-in for the maker's account SDK (sign-in is not rebuilt here). It starts signed out; when the
// app asks it to log in, it signs in one local user at once and sends the SDK's login broadcast.
package com.heytap.usercenter.accountsdk

import android.content.Context
import android.content.Intent
import android.util.Base64
import java.util.UUID

object AccountAgent {
    private const val ACTION_LOGIN = "com.usercenter.action.receiver.account_login"

    private fun prefs(context: Context) = context.getSharedPreferences("account_stand_in", Context.MODE_PRIVATE)

    @JvmStatic fun init(context: Context) {}

    @JvmStatic fun isLogin(context: Context): Boolean = getToken(context).isNotEmpty()
    @JvmStatic fun getToken(context: Context): String = prefs(context).getString("token", "")!!
    @JvmStatic fun getSsoid(context: Context): String = prefs(context).getString("ssoid", "")!!

    /** The country of the signed-in account. */
    @JvmStatic fun reqAccountCountry(context: Context): String = if (isLogin(context)) "CN" else ""

    /** The signed-in account's names ("" when signed out). */
    class AccountResult(val oldUserName: String)

    @JvmStatic fun getAccountResult(context: Context, appCode: String): AccountResult =
        AccountResult(if (isLogin(context)) "local" else "")

    /** Signs the local user in, broadcasts the login and then calls [done]. */
    @JvmStatic fun reqLogin(context: Context, done: Runnable) {
        if (!isLogin(context)) {
            val token = UUID.randomUUID().toString()
            prefs(context).edit().putString("token", token).putString("ssoid", "1000001").apply()
            val entity = """{"result":30001001,"username":"local","authToken":"$token"}"""
            context.sendBroadcast(Intent(ACTION_LOGIN).setPackage(context.packageName)
                .putExtra("extra_broadcast_action_userentity_key",
                    Base64.encodeToString(entity.toByteArray(), Base64.NO_WRAP)))
        }
        done.run()
    }
}
