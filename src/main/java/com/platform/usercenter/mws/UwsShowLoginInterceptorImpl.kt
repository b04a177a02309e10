/*
 * Answers showLogin by asking CommonAccountHelper to sign in, then replies at once with requested
 * true. The reply says nothing about whether the sign-in succeeds.
 */
package com.platform.usercenter.mws

import android.content.Context
import com.platform.usercenter.util.CommonAccountHelper
import org.json.JSONObject

/** showLogin: asks the account SDK to sign in. */
class UwsShowLoginInterceptorImpl : MwsAgent.JsApiInterceptor {
    override fun intercept(context: Context, method: String, params: JSONObject): JSONObject? {
        if (method != "showLogin") return null
        CommonAccountHelper.reqLogin(context)
        return JSONObject().put("requested", true)
    }
}
