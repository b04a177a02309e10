// Stand-in for the maker's NearX SpUtil (not served): string values in SharedPreferences files.
package com.heytap.common.util

import android.content.Context

object SpUtil {

    fun getString(context: Context, fileName: String, key: String, default: String?): String? =
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, default)

    fun save(context: Context, fileName: String, key: String, value: String) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    fun remove(context: Context, fileName: String, key: String) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().remove(key).apply()
    }

    fun clear(context: Context?, fileName: String) {
        context?.getSharedPreferences(fileName, Context.MODE_PRIVATE)?.edit()?.clear()?.apply()
    }
}
