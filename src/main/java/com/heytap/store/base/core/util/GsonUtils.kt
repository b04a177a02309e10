package com.heytap.store.base.core.util

import com.google.gson.Gson

object GsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun toJsonString(any: Any?): String = gson.toJson(any)

    @JvmStatic
    fun <T> jsonToObject(json: String?, clazz: Class<T>): T? = runCatching { gson.fromJson(json, clazz) }.getOrNull()

    @JvmStatic
    fun <T> fromJsonString(json: String?, clazz: Class<T>): T? = gson.fromJson(json, clazz)

    /** True when [json] is a JSON object or array. */
    @JvmStatic
    fun isJSONValid(json: String?): Boolean =
        runCatching { com.google.gson.JsonParser.parseString(json ?: "").let { it.isJsonObject || it.isJsonArray } }.getOrDefault(false)
}
