// Stand-in for the maker's VIP SDK storage helper: typed values kept in the app's preferences.
package com.heytap.vip.sdk.storage

import android.content.Context

object BsSpHelper {
    @JvmStatic
    fun getSpValue(context: Context, key: String, defaultValue: Any, type: Class<*>?): Any {
        val sp = context.getSharedPreferences("bs_sp", Context.MODE_PRIVATE)
        if (!sp.contains(key)) return defaultValue
        return when (type) {
            Boolean::class.java, java.lang.Boolean::class.java -> sp.getBoolean(key, defaultValue as Boolean)
            Int::class.java, Integer::class.java -> sp.getInt(key, defaultValue as Int)
            Long::class.java, java.lang.Long::class.java -> sp.getLong(key, defaultValue as Long)
            else -> sp.getString(key, defaultValue.toString())!!
        }
    }

    @JvmStatic
    fun setSpValue(context: Context, key: String, value: Any) {
        val editor = context.getSharedPreferences("bs_sp", Context.MODE_PRIVATE).edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }
}
