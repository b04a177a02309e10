/*
 * Hands out one TlsConfigLogic per product id through weak references, so an instance no caller
 * holds can be collected and is rebuilt on the next lookup.
 */
package com.heytap.okhttp.extension.tlsreuse

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

object TlsConfigCache {
    private val cache: ConcurrentHashMap<String, WeakReference<TlsConfigLogic>> by lazy {
        ConcurrentHashMap<String, WeakReference<TlsConfigLogic>>()
    }

    fun get(productId: String): TlsConfigLogic {
        require(productId.isNotBlank()) { "productId can not be blank!" }

        val reference = cache[productId]
        var logic = reference?.get()
        // Two threads missing at once can each build an instance; the last write stays cached.
        if (null == logic) {
            logic = TlsConfigLogic()
            cache[productId] = WeakReference(logic)
        }
        return logic
    }
}
