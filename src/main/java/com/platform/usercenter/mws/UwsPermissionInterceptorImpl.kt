/*
 * Answers checkPermission with a "granted" flag from SensitivePermissionManager for the name given
 * under "permission" in params. Other methods get null, which leaves them to the next interceptor.
 */
package com.platform.usercenter.mws

import android.content.Context
import com.platform.usercenter.mcnetwork.safe.permission.SensitivePermissionManager
import org.json.JSONObject

/** checkPermission: whether a sensitive use named by "permission" is allowed. */
class UwsPermissionInterceptorImpl : MwsAgent.JsApiInterceptor {
    override fun intercept(context: Context, method: String, params: JSONObject): JSONObject? =
        if (method != "checkPermission") null else JSONObject().put("granted",
            SensitivePermissionManager.getImpl().hasPermission(context, params.optString("permission")))
}
