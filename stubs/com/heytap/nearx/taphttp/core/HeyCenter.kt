// Stand-in for the maker's NearX taphttp HeyCenter (not served): the registry of the HTTP
// client's optional services, found by their class.
package com.heytap.nearx.taphttp.core

import java.util.concurrent.ConcurrentHashMap

object HeyCenter {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    fun <T : Any> addService(clazz: Class<T>, service: T) {
        services[clazz] = service
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getService(clazz: Class<T>): T? = services[clazz] as T?
}
