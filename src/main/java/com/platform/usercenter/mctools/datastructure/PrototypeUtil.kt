package com.platform.usercenter.mctools.datastructure

/** Parses query values; what does not parse counts as 0 / false. */
object PrototypeUtil {
    @JvmStatic fun getInt(s: String?): Int = s?.trim()?.toIntOrNull() ?: 0
    @JvmStatic fun getBoolean(s: String?): Boolean = s?.trim().toBoolean()
}
