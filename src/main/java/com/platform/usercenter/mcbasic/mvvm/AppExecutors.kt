package com.platform.usercenter.mcbasic.mvvm

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The member code's shared executors. */
class AppExecutors private constructor() {
    private val networkIO: Executor = Executors.newFixedThreadPool(3)

    private val mainThread = Executor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }

    fun networkIO(): Executor = networkIO

    /** Runs each task on the main thread. */
    fun mainThread(): Executor = mainThread

    companion object {
        private val INSTANCE = AppExecutors()
        @JvmStatic fun getInstance(): AppExecutors = INSTANCE
    }
}
