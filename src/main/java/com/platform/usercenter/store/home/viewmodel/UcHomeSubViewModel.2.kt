package com.platform.usercenter.store.home.viewmodel

/**
 * Marks a post as coming from cache; kept distinct from POST_LOADING.
 */
private const val POST_CACHE = 1
private const val POST_LOADING = 2
