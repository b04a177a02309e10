package com.heytap.store.platform.tools

import android.annotation.SuppressLint
import android.app.Application

/**
 * The process's Application, read from the framework's current ActivityThread.
 */
@SuppressLint("PrivateApi")
object ContextGetterUtils {

    @get:JvmName("app")
    val app: Application
        get() = getApp()

    fun getApp(): Application =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
}
