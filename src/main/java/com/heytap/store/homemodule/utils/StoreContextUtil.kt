package com.heytap.store.homemodule.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.annotation.StringRes
import com.heytap.store.platform.tools.ContextGetterUtils

/** The shop's application context. */
fun getStoreContext(): Context = ContextGetterUtils.getApp()

/** A string of the shop's resources. */
fun getStoreStringResource(@StringRes id: Int): String = getStoreContext().getString(id)

/** The activity this context belongs to, through its wrappers; null when there is none. */
fun Context.scanForActivity(): Activity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
