package com.heytap.store.base.core.util

import android.content.Context
import android.content.SharedPreferences
import com.heytap.store.platform.tools.ContextGetterUtils

/** The shop's preferences; the "OnBackground" writes are applied asynchronously. */
object SpUtil {
    private const val NAME = "ostore_sp"

    private val sp: SharedPreferences
        get() = ContextGetterUtils.getApp().getSharedPreferences(NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun getString(key: String, default: String): String = sp.getString(key, default) ?: default

    @JvmStatic
    fun getLong(key: String, default: Long): Long = sp.getLong(key, default)

    @JvmStatic
    fun getBoolean(key: String, default: Boolean): Boolean = sp.getBoolean(key, default)

    @JvmStatic
    fun putBooleanOnBackground(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    @JvmStatic
    fun putStringOnBackground(key: String, value: String?) = sp.edit().putString(key, value).apply()

    @JvmStatic
    fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).commit()

    @JvmStatic
    fun putLongOnBackground(key: String, value: Long) = sp.edit().putLong(key, value).apply()

    /** Removes every entry whose key contains one of [tags]. */
    @JvmStatic
    fun clearValues(vararg tags: String) {
        val editor = sp.edit()
        sp.all.keys.filter { key -> tags.any { key.contains(it) } }.forEach { editor.remove(it) }
        editor.apply()
    }
}
