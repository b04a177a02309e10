package com.platform.usercenter.configcenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.platform.usercenter.configcenter.repository.db.ConfigDatabase

/** Plain text values kept beside the member centre's config values, by key. */
class ConfigKvProxy private constructor() {

    /** The value stored under [key], null when none; read once at the call. */
    fun getString(key: String): LiveData<String?> =
        MutableLiveData(ConfigDatabase.getInstance().store.getString(KEY_PREFIX + key, null))

    fun setString(key: String, value: String?) {
        ConfigDatabase.getInstance().store.edit().putString(KEY_PREFIX + key, value).apply()
    }

    companion object {
        private const val KEY_PREFIX = "kv_"
        private val proxy by lazy { ConfigKvProxy() }

        @JvmStatic
        fun getInstance(): ConfigKvProxy = proxy
    }
}
