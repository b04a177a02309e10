/*
 * Answers getToken with AccountAgent's token under "token"; other methods get null, which leaves
 * them to the next interceptor.
 */
package com.platform.usercenter.mws

import android.content.Context
import com.heytap.usercenter.accountsdk.AccountAgent
import org.json.JSONObject

/** getToken: the signed-in user's token ("" when signed out). */
class UwsGetTokenInterceptorImpl : MwsAgent.JsApiInterceptor {
    override fun intercept(context: Context, method: String, params: JSONObject): JSONObject? =
        if (method == "getToken") JSONObject().put("token", AccountAgent.getToken(context)) else null
}
