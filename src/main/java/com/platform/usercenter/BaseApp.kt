/*
 * Stores the application context for member code. init must run before any read.
 */
package com.platform.usercenter

import android.app.Application
import android.content.Context

/** The member module's application context. */
object BaseApp {
    /**
     * Reading it before init throws, since it is unset.
     */
    @JvmStatic
    lateinit var mContext: Context

    @JvmStatic
    fun init(application: Application) {
        mContext = application
    }
}
