package com.heytap.store.platform.tools

import com.heytap.store.base.core.util.SpUtil

/** The platform's preference calls, kept in the shop's preferences ([SpUtil]). */
object SPUtils {
    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, default: Boolean = false): Boolean = SpUtil.getBoolean(key, default)

    @JvmStatic
    fun put(key: String, value: Boolean) = SpUtil.putBooleanOnBackground(key, value)
}
