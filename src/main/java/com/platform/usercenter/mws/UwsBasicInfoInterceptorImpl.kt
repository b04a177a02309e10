/*
 * Answers the web pages' getBasicInfo call with package name, app version code, brand and region.
 * Any other method gets null, so MwsAgent.call tries the next interceptor.
 */
package com.platform.usercenter.mws

import android.content.Context
import com.platform.usercenter.mctools.McApkInfoHelper
import com.platform.usercenter.mctools.device.McDeviceInfoUtil
import org.json.JSONObject

/** getBasicInfo: the app's package and version and the device's brand and region. */
class UwsBasicInfoInterceptorImpl : MwsAgent.JsApiInterceptor {
    override fun intercept(context: Context, method: String, params: JSONObject): JSONObject? =
        if (method != "getBasicInfo") null else JSONObject()
            .put("packageName", context.packageName)
            .put("versionCode", McApkInfoHelper.getVersionCode(context))
            .put("brand", McDeviceInfoUtil.getBrand())
            .put("region", McDeviceInfoUtil.getCurRegion())
}
