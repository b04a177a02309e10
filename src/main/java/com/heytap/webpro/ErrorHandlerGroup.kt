/*
 * Lets one IErrorHandler stand for many by forwarding each page error and SSL error to every added
 * handler, in the order they were added.
 */
package com.heytap.webpro

import android.net.http.SslError
import com.heytap.webpro.config.IErrorHandler
import com.heytap.webpro.jsapi.IJsApiFragment

/**
 *
 * desc   : 异常处理
 */
internal class ErrorHandlerGroup : IErrorHandler {
    private val errorHandlers = mutableListOf<IErrorHandler>()

    override fun onReceivedError(fragment: IJsApiFragment, code: Int, description: String) {
        errorHandlers.forEach {
            it.onReceivedError(fragment, code, description)
        }
    }

    override fun onReceivedSslError(fragment: IJsApiFragment, error: SslError) {
        errorHandlers.forEach {
            it.onReceivedSslError(fragment, error)
        }
    }

    /**
     * Appends without a duplicate check, so a handler added twice is called twice per error.
     */
    fun add(handler: IErrorHandler): Boolean {
        return errorHandlers.add(handler)
    }
}
