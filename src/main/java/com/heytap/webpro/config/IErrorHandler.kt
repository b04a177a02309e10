/*
 * Each callback names the IJsApiFragment whose page failed: general errors carry a code and
 * description, SSL errors the SslError itself.
 */
package com.heytap.webpro.config

import android.net.http.SslError
import com.heytap.webpro.jsapi.IJsApiFragment

/** Hears a web page's load errors. */
interface IErrorHandler {
    fun onReceivedError(fragment: IJsApiFragment, code: Int, description: String)

    fun onReceivedSslError(fragment: IJsApiFragment, error: SslError)
}
