package com.platform.usercenter.util

import android.app.Application
import android.content.Context

object ProcessUtil {
    /** Whether this is the app's main process (or its name is unknown). */
    @JvmStatic
    fun isMainProcessOrEmpty(context: Context): Boolean {
        val name = Application.getProcessName()
        return name.isNullOrEmpty() || name == context.packageName
    }
}
