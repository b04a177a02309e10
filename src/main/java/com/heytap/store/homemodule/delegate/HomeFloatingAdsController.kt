package com.heytap.store.homemodule.delegate

/**
 * Log tag for this file only; private, so no other file can use it.
 */
private const val TAG = "HomeFloatingAdsController"
