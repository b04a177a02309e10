package com.heytap.store.base.core.util.deeplink.interceptor

import android.app.Activity

/** Asked before a shop link opens: calls [onContinue] to let it open, or [onInterrupt] when it keeps the link from opening. */
interface IInterceptor {
    fun intercept(activity: Activity, url: String?, onContinue: () -> Unit, onInterrupt: () -> Unit)
}
