package com.heytap.store.platform.htrouter.facade.template

import android.content.Context
import com.heytap.store.platform.htrouter.facade.Postcard
import com.heytap.store.platform.htrouter.facade.callback.InterceptorCallback

/** Sees each routed link before it opens, and lets it go on or takes it. */
interface IInterceptor {
    /** Called once, when the router loads its interceptors. */
    fun init(context: Context?)

    /** Calls [InterceptorCallback.onContinue] to let [postcard] go on, or [InterceptorCallback.onInterrupt] when it took the link. */
    fun process(postcard: Postcard?, callback: InterceptorCallback?)
}
