package com.heytap.store.homemodule.model

import com.heytap.store.platform.tools.ContextGetterUtils

private const val TAG = "HomeRootModel"

/**
 * Resolved once, on first use of this file; the application context must be ready.
 */
internal val CACHE_FILE_PATH = ContextGetterUtils.app.cacheDir.toString() + "/home_tab_cache.dat"
