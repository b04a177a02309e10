/*
 * Holds one shared pool of four threads for background work, reached through getInstance.
 */
package com.heytap.store.base.core.util.thread

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The shop's background threads. */
class AppThreadExecutor private constructor() {
    /**
     * At most four tasks run at once, and the rest wait in the pool's queue.
     */
    private val normal: ExecutorService = Executors.newFixedThreadPool(4)

    fun executeNormalTask(task: Runnable) = normal.execute(task)

    companion object {
        private val INSTANCE = AppThreadExecutor()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
