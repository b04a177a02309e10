package com.platform.usercenter.mctools.json

import com.google.gson.Gson

object JsonUtil {
    private val gson = Gson()
    @JvmStatic fun toJson(o: Any?): String = gson.toJson(o)
}
