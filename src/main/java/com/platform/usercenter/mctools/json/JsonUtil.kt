package com.platform.usercenter.mctools.json

import com.google.gson.Gson

object JsonUtil {
    private val gson = Gson()
    @JvmStatic fun toJson(o: Any?): String = gson.toJson(o)

    /** [json] read as a [cls], or null when it is empty or not of that shape. */
    @JvmStatic fun <T> stringToClass(json: String?, cls: Class<T>): T? =
        try { gson.fromJson(json, cls) } catch (e: Exception) { null }
}
