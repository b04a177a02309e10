package com.platform.usercenter.mcbasic.mvvm

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The member code's shared executors. */
class AppExecutors private constructor() {
    private val networkIO: Executor = Executors.newFixedThreadPool(3)

    fun networkIO(): Executor = networkIO

    companion object {
        private val INSTANCE = AppExecutors()
        @JvmStatic fun getInstance(): AppExecutors = INSTANCE
    }
}
