package com.heytap.webpro.jsapi

import org.json.JSONObject

/** Answers one JS API call of a page. */
interface IJsApiCallback {
    fun invoke(code: Any, message: String, obj: JSONObject)

    fun fail(code: Any, message: String)

    fun success(obj: JSONObject)
}
