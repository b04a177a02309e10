package com.platform.usercenter.mctools

import android.app.Application
import android.content.Context

/** Holds the application context for the member code. */
object McBaseApp {
    private lateinit var context: Context

    @JvmStatic
    fun init(application: Application) {
        context = application
    }

    @JvmStatic
    fun getContext(): Context = context
}
