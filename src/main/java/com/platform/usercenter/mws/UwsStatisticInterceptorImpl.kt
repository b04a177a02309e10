package com.platform.usercenter.mws

import android.content.Context
import com.platform.usercenter.mctools.log.McLogUtil
import org.json.JSONObject

/** statistic: one event from a member web page, logged with its fields. */
class UwsStatisticInterceptorImpl : MwsAgent.JsApiInterceptor {
    override fun intercept(context: Context, method: String, params: JSONObject): JSONObject? {
        if (method != "statistic") return null
        McLogUtil.i("UwsStatistic", params.toString())
        return JSONObject()
    }
}
