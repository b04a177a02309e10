/*
 * Lazily creates one handle on the private "uc_config" SharedPreferences file, shared by the
 * config manager and the key-value proxy.
 */
package com.platform.usercenter.configcenter.repository.db

import android.content.Context
import android.content.SharedPreferences
import com.platform.usercenter.mctools.McBaseApp

/** Where the config values fetched from the member centre are kept. */
class ConfigDatabase private constructor(context: Context) {
    val store: SharedPreferences = context.getSharedPreferences("uc_config", Context.MODE_PRIVATE)

    companion object {
        @Volatile
        private var instance: ConfigDatabase? = null

        // Double-checked locking on the volatile field makes concurrent first calls create a
        // single instance. McBaseApp.init must have run first.
        @JvmStatic
        fun getInstance(): ConfigDatabase =
            instance ?: synchronized(this) { instance ?: ConfigDatabase(McBaseApp.getContext()).also { instance = it } }
    }
}
