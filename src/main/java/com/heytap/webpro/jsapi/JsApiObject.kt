package com.heytap.webpro.jsapi

import org.json.JSONObject

/** A JS API call's arguments, the JSON object the page passed; a missing or null key gives the default. */
class JsApiObject(private val json: JSONObject) {
    @JvmOverloads
    fun getString(key: String, default: String = ""): String = if (json.isNull(key)) default else json.optString(key, default)

    fun getInt(key: String, default: Int): Int = json.optInt(key, default)

    fun getBoolean(key: String, default: Boolean): Boolean = json.optBoolean(key, default)
}
