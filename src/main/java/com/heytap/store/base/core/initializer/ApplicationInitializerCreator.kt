/*
 * Builds an initializer from a parameter map and pairs it with the creator's class name as key;
 * the no-argument create passes an empty map.
 */
package com.heytap.store.base.core.initializer

interface ApplicationInitializerCreator<T : ApplicationInitializer> {
    fun createInitializer(parameter: Map<String, Any>): T

    fun create(): Pair<String, T> {
        return create(mapOf())
    }

    fun create(parameter: Map<String, Any>): Pair<String, T> {
        return Pair(this::class.java.name, createInitializer(parameter))
    }
}
