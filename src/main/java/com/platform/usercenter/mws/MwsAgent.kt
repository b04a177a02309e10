package com.platform.usercenter.mws

import android.content.Context
import org.json.JSONObject

/** The member web (MWS) pages' settings: gray scope, the JS API interceptors and the signing salt. */
object MwsAgent {
    /** Answers one JS API call of the member web pages; null when it is not this one's method. */
    interface JsApiInterceptor {
        fun intercept(context: Context, method: String, params: JSONObject): JSONObject?
    }

    var grayScope = ""
        private set
    var sha256Salt = ""
        private set
    val interceptors = mutableListOf<JsApiInterceptor>()

    class Builder(private val context: Context, private val productId: String) {
        private var gray = ""
        private val list = mutableListOf<JsApiInterceptor>()

        fun setGrayConfigValue(value: String) = apply { gray = value }
        fun addJsApiInterceptor(interceptor: JsApiInterceptor) = apply { list += interceptor }
        fun build() {
            grayScope = gray
            interceptors.clear()
            interceptors += list
        }
    }

    @JvmStatic
    fun setSha256Salt(salt: String) {
        sha256Salt = salt
    }

    /** Runs a JS API call through the interceptors; null when none answers it. */
    fun call(context: Context, method: String, params: JSONObject): JSONObject? =
        interceptors.firstNotNullOfOrNull { it.intercept(context, method, params) }
}
