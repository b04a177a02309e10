package com.heytap.store.payment.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The payments' single background thread (the pay SDKs block while they run). */
object ThreadUtils {
    private val pool: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

    @JvmStatic
    fun getSinglePool(): ExecutorService = pool
}
