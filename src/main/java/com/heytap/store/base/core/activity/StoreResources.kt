package com.heytap.store.base.core.activity

import android.content.res.Configuration
import android.content.res.Resources

/** The shop's screens keep the standard font scale, whatever the system's font size. */
object StoreResources {
    @JvmStatic
    fun getCustomResources(resources: Resources): Resources {
        val config: Configuration = resources.configuration
        if (config.fontScale != 1.0f) {
            config.fontScale = 1.0f
            @Suppress("DEPRECATION")
            resources.updateConfiguration(config, resources.displayMetrics)
        }
        return resources
    }
}
