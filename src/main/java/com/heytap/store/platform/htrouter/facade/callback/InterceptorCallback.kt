package com.heytap.store.platform.htrouter.facade.callback

import com.heytap.store.platform.htrouter.facade.Postcard

/** An interceptor's answer about one link. */
interface InterceptorCallback {
    fun onContinue(postcard: Postcard)

    fun onInterrupt(exception: Throwable?)
}
