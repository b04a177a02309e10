/*
 * Holds the log tag and the cache file path under the app's cache directory.
 */
@file:JvmName("HomeMainModelKt")

package com.heytap.store.homemodule.model

import com.heytap.store.platform.tools.ContextGetterUtils

internal const val TAG = "HomeMainViewModel"

internal val CACHE_FILE_PATH = ContextGetterUtils.app.cacheDir.toString() + "/recommend_cache_v2.dat"
